package oracle.uml.v2.sequence.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Base bundle for explorer labels. The format rows are patterns meant to be passed through
 * format().
 */
public class ExplorerResources
    extends ListResourceBundle
{
    /**
     * Method which returns a resource bundle object.
     * @return returns resource bundle object 
     */
    public final static ResourceBundle getBundle()
    {
        // Lazy initialization without synchronization. The locale seen by the first call is kept
        // for all later calls.
        if(instance == null)
        {
            instance =
                ResourceBundle.getBundle("oracle.uml.v2.sequence.res." +
                                         "ExplorerResources");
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
        // Throws MissingResourceException for an unknown key.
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
        // Example: MessageNoNameFormat with "A" and "B" gives "A calls B", and
        // MessageWithNameFormat with "A", "B", "m" gives "A calls B m".
        return MessageFormat.format(get(key),arguments);
    }

    /**
     * Method to return the contents.
     * @return contents array
     */
    public  Object[][] getContents()
    {
        return contents;
    }

    static private ResourceBundle  instance  = null;

    /**
     * Rows are {key, value}. The ExecutionOccurrence key maps to "ExecutionSpecification"; users
     * see the value, not the key name.
     */
    final static Object[][] contents = {
      {"Message.Type.text", "Message"},
      {"Lifeline.Type.text", "Lifeline"},
      {"ExecutionOccurrence.Type.text", "ExecutionSpecification"},
      {"MessageNoNameFormat.text", "{0} calls {1}"},
      {"MessageWithNameFormat.text", "{0} calls {1} {2}"},
      {"LifelineLineFormat.text", "{0} (line)"},
      {"LifelineHeaderFormat.text", "{0} (header)"},
      {"NoName.text", "<no name>"},
    };
      
    public static final String MESSAGE_TYPE_TEXT = "Message.Type.text";
    public static final String LIFELINE_TYPE_TEXT = "Lifeline.Type.text";
    public static final String EXECUTIONOCCURRENCE_TYPE_TEXT = 
       "ExecutionOccurrence.Type.text";
    public static final String MESSAGENONAMEFORMAT_TEXT = 
       "MessageNoNameFormat.text";
    public static final String MESSAGEWITHNAMEFORMAT_TEXT = 
       "MessageWithNameFormat.text";
    public static final String LIFELINELINEFORMAT_TEXT = 
       "LifelineLineFormat.text";
    public static final String LIFELINEHEADERFORMAT_TEXT =
       "LifelineHeaderFormat.text";
    public static final String NONAME_TEXT = "NoName.text";
}
