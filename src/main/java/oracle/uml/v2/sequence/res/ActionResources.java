package oracle.uml.v2.sequence.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Base bundle for the sequence diagram action labels and mnemonics. The static helpers always read
 * through getBundle(), so they return the best match for the default locale, which need not be
 * these rows.
 */
public class ActionResources
  extends ListResourceBundle
{
  /**
   * Method which returns a resource bundle object.
   * @return returns resource bundle object 
   */
  public final static ResourceBundle getBundle()
  {
    // Lazy initialization without synchronization: concurrent first calls may each load the
    // bundle, and the last assignment wins. The locale is fixed by the first call, so later
    // default-locale changes are not seen.
    if(instance == null)
    {
      instance = ResourceBundle.getBundle("oracle.uml.v2.sequence.res." +
                                          "ActionResources");
    }
    return instance;
  }


  /**
   * Method to return a localized string with respect to the key provided.
   * @param key is the key for which the string is required.
   * @return String is returned with respect to the key provided.
   */
  public static String get(String key)
  {
    // Throws MissingResourceException if the key is in neither the resolved bundle nor its
    // parents.
    return getBundle().getString(key);
  }
  
  /**
   * Method to return a localized string with respect to the key provided.
   * @param key is the key for which the string is required.
   * @return String is returned with respect to the key provided.
   */
  public static String res(String key)
  {
    return get(key);
  }    
  
  /**
   * Method to return a formatted localized string with respect 
   * to the key and arguments provided.
   * @param key is the key for which the string is required.
   * @param arguments is the argument list.
   * @return formatted string
   */
  public static String format(String key,Object ...arguments)
  {
    // MessageFormat treats braces and single quotes in the value as syntax. Example: the
    // unattachReference text with the argument "Foo" gives "Unattach Foo".
    return MessageFormat.format(get(key),arguments);
  }

  /**
   * Method to return the contents.
   * @return contents array
   */
  public  Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy.
    return contents;
  }

  static private ResourceBundle  instance  = null;

  /**
   * Each row is {key, value}. The keys must match the constants below and the rows in
   * ActionResources_ja.
   */
  final static Object[][] contents = {
    {"oracle.uml.v2.sequence.mergeExecutionOccurrence.text","Merge Overlapping Occurrences"},
    {"oracle.uml.v2.sequence.mergeExecutionOccurrence.mnemonic","M"},
    {"oracle.uml.v2.sequence.attachClassifier.text","Attach Classifier..."},
    {"oracle.uml.v2.sequence.attachClassifier.mnemonic","A"},
    {"oracle.uml.v2.sequence.unattachReference.text","Unattach {0}"},
    {"oracle.uml.v2.sequence.unattachReference.mnemonic","U"},
    {"oracle.uml.v2.sequence.classifierProperties.text","Classifier Properties..."},
    {"oracle.uml.v2.sequence.classifierProperties.mnemonic","C"},
    {"oracle.uml.v2.sequence.traceSequence.text","Trace Sequence"},
    {"oracle.uml.v2.sequence.traceSequence.mnemonic","T"},
    {"oracle.uml.v2.sequence.disconnectDebugger.text","Disconnect Debugger"},
    {"oracle.uml.v2.sequence.disconnectDebugger.mnemonic","D"},
  };
  
  public static final String ORACLE_UML_V2_SEQUENCE_MERGEEXECUTIONOCCURRENCE_TEXT = 
     "oracle.uml.v2.sequence.mergeExecutionOccurrence.text";
  public static final String ORACLE_UML_V2_SEQUENCE_MERGEEXECUTIONOCCURRENCE_MNEMONIC = 
     "oracle.uml.v2.sequence.mergeExecutionOccurrence.mnemonic";
  public static final String ORACLE_UML_V2_SEQUENCE_ATTACHCLASSIFIER_TEXT = 
     "oracle.uml.v2.sequence.attachClassifier.text";
  public static final String ORACLE_UML_V2_SEQUENCE_ATTACHCLASSIFIER_MNEMONIC = 
     "oracle.uml.v2.sequence.attachClassifier.mnemonic";
  public static final String ORACLE_UML_V2_SEQUENCE_UNATTACHREFERENCE_TEXT = 
     "oracle.uml.v2.sequence.unattachReference.text";
  public static final String ORACLE_UML_V2_SEQUENCE_UNATTACHREFERENCE_MNEMONIC = 
     "oracle.uml.v2.sequence.unattachReference.mnemonic";
  public static final String ORACLE_UML_V2_SEQUENCE_CLASSIFIERPROPERTIES_TEXT = 
     "oracle.uml.v2.sequence.classifierProperties.text";
  public static final String ORACLE_UML_V2_SEQUENCE_CLASSIFIERPROPERTIES_MNEMONIC = 
     "oracle.uml.v2.sequence.classifierProperties.mnemonic";
  public static final String ORACLE_UML_V2_SEQUENCE_TRACESEQUENCE_TEXT = 
     "oracle.uml.v2.sequence.traceSequence.text";
  public static final String ORACLE_UML_V2_SEQUENCE_TRACESEQUENCE_MNEMONIC = 
     "oracle.uml.v2.sequence.traceSequence.mnemonic";
  public static final String ORACLE_UML_V2_SEQUENCE_DISCONNECTDEBUGGER_TEXT = 
     "oracle.uml.v2.sequence.disconnectDebugger.text";
  public static final String ORACLE_UML_V2_SEQUENCE_DISCONNECTDEBUGGER_MNEMONIC = 
     "oracle.uml.v2.sequence.disconnectDebugger.mnemonic";
}
