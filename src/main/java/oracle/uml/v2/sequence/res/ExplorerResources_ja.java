/*
 * Japanese strings for the explorer's element-type names and label patterns, found by
 * ExplorerResources.getBundle under a Japanese default locale.
 */
package oracle.uml.v2.sequence.res;

import java.util.ListResourceBundle;

public class ExplorerResources_ja
    extends ListResourceBundle
{
    /**
     * Method to return the contents.
     * @return contents array
     */
     public  Object[][] getContents()
     {
         return contents;
     }

     /**
      * The format patterns keep {0}, {1} and {2} because callers pass arguments by index through
      * ExplorerResources.format, so their place in the sentence can differ from English without
      * breaking that. ExecutionOccurrence.Type.text carries the same value as in the base bundle.
      */
     final static Object[][] contents = {
       {"Message.Type.text", "メッセージ"},
       {"Lifeline.Type.text", "ライフライン"},
       {"ExecutionOccurrence.Type.text", "ExecutionSpecification"},
       {"MessageNoNameFormat.text", "{0}は{1}をコールします"},
       {"MessageWithNameFormat.text", "{0}は{1} {2}をコールします"},
       {"LifelineLineFormat.text", "{0} (行)"},
       {"LifelineHeaderFormat.text", "{0} (ヘッダー)"},
       {"NoName.text", "<名前なし>"},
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
