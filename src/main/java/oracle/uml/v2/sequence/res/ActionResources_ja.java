/*
 * Japanese strings for the twelve sequence-diagram action keys, which ResourceBundle picks when
 * the default locale is Japanese. It extends ListResourceBundle directly, so it has none of the
 * static get, res or format helpers. Callers reach it through ActionResources.getBundle, and any
 * key missing here falls back to the base bundle's contents through the parent chain.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

public class ActionResources_ja
  extends ListResourceBundle
{
  /**
   * Method to return the contents.
   * @return contents array
   */
  public  Object[][] getContents()
  {
    // Returns the shared static array itself; ListResourceBundle reads it once to build its lookup
    // table, so each row must be a String key paired with a non-null value.
    return contents;
  }

  /**
   * Each key must match a row in ActionResources exactly. The unattachReference text keeps the {0}
   * placeholder because ActionResources.format substitutes the first argument into it, and the
   * mnemonics stay as the same single Latin letters.
   */
  final static Object[][] contents = {
    {"oracle.uml.v2.sequence.mergeExecutionOccurrence.text","重複発生のマージ"},
    {"oracle.uml.v2.sequence.mergeExecutionOccurrence.mnemonic","M"},
    {"oracle.uml.v2.sequence.attachClassifier.text","分類子の添付..."},
    {"oracle.uml.v2.sequence.attachClassifier.mnemonic","A"},
    {"oracle.uml.v2.sequence.unattachReference.text","{0}のアタッチ解除"},
    {"oracle.uml.v2.sequence.unattachReference.mnemonic","U"},
    {"oracle.uml.v2.sequence.classifierProperties.text","分類子のプロパティ..."},
    {"oracle.uml.v2.sequence.classifierProperties.mnemonic","C"},
    {"oracle.uml.v2.sequence.traceSequence.text","トレース・シーケンス"},
    {"oracle.uml.v2.sequence.traceSequence.mnemonic","T"},
    {"oracle.uml.v2.sequence.disconnectDebugger.text","デバッガの切断"},
    {"oracle.uml.v2.sequence.disconnectDebugger.mnemonic","D"},
  };
  
  /**
   * Same key strings as the base class constants; changing one means changing the matching row
   * here and in ActionResources too.
   */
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
