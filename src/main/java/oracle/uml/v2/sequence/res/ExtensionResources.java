/*
 * Supplies the English display strings for the sequence-diagram extension: its name and
 * description, preference group and item names, and palette labels. getBundle loads the bundle
 * that fits the locale once and caches it in instance. get and res read a plain string from that
 * bundle, and format runs the string through MessageFormat. The contents array holds key-value
 * rows, and each key string is also published as a constant so callers need not spell keys by
 * hand.
 */
package oracle.uml.v2.sequence.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExtensionResources
    extends ListResourceBundle
{
    /**
     * Method which returns a resource bundle object.
     * @return a resource bundle object
     */
    public final static ResourceBundle getBundle()
    {
        // The bundle is resolved for the default locale on the first call and reused afterwards,
        // so a later locale change in the same run does not alter which strings are returned.
        if(instance == null)
        {
            // The base name selects this class or a locale subclass such as ExtensionResources_en;
            // a locale that has no subclass of its own falls back to this class.
            instance =
                ResourceBundle.getBundle("oracle.uml.v2.sequence.res." +
                                         "ExtensionResources");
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
        // getString throws MissingResourceException for an unknown key rather than returning null,
        // and it returns any {n} placeholders in the text without replacing them.
        return getBundle().getString(key);
    }
    
    /**
     * Method to return a localized string with respect to the key provided.
     * @param key is the key for which the string is required.
     * @return String is returned with respect to the key provided.
     */
    public static String res(String key)
    {
        // Identical to get: it returns the same string and throws the same way for an unknown key.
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
        // For example, a stored pattern "{0} of {1}" with the arguments "a" and "b" yields "a of
        // b". A placeholder with no matching argument stays as literal {n}. MessageFormat reads
        // any single quote in the stored text as a quoting mark, so a pattern must double it.
        return MessageFormat.format(get(key),arguments);
    }

    /**
     * Method to return the contents.
     * @return contents array
     */
    public  Object[][] getContents()
    {
        // Returns the static array itself; ListResourceBundle reads it once, and a null key or
        // value in any row makes that read fail.
        return contents;
    }

    /**
     * Shared cache for getBundle; it stays null until the first lookup.
     */
    static private ResourceBundle  instance  = null;

    /**
     * Rows are key-value pairs. The long description is one string joined at compile time, and its
     * embedded \n\n puts a blank line between its two paragraphs wherever it is shown.
     */
    final static Object[][] contents = {
        {"EXTENSION_NAME", "UML v2 Sequence Diagram"},
        {"EXTENSION_OWNER", "Oracle"},
        {"EXTENSION_DESCRIPTION", "Unified Modeling Language Sequence Diagram"},
        {"uml.sequence_diagram.basename", "Sequence Diagram"},
        {"uml.sequence_diagram.name", "Sequence Diagram"},
        {"uml.sequence_diagram.description",
            "Opens the Create Sequence Diagram dialog, in which you define " +
              "the name and package for a new diagram. " +
              "Use sequence diagrams to visually create lifelines, " +
              "activations, and the relationships between them.\n\n" +
              "To enable this option, you must select a project or a file "+
              "within a project in the Application Navigator."},
        {"uml.sequence_preference_group.name", "Sequence"},
        {"uml.lifeline_preference_item.name", "Lifeline"},
        {"uml.message_preference_item.name", "Message"},
        {"uml.palette.sequence.shortLabel", "Sequence"},
        {"uml.palette.components.shortLabel", "Components"},
        {"uml.palette.annotations.shortLabel", "Diagram Annotations"},
        {"uml.palette.messageAsync.shortLabel", "Async Message"},
        {"uml.palette.messageAsync.longLabel", "Asynchronous Message"},
        {"uml.palette.messageSync.shortLabel", "Message"},
        {"uml.palette.messageSync.longLabel", "Message"},
        {"uml.palette.messageStop.shortLabel", "Stop or Destroy Message"},
        {"uml.palette.messageStop.longLabel", "Stop or Destroy Message"},
        {"uml.palette.messageCreate.shortLabel", "Creation Message"},
        {"uml.palette.messageCreate.longLabel", "Creation Message"},
        {"uml.palette.messageReturn.shortLabel", "Return"},
        {"uml.palette.messageReturn.longLabel", "Return Message"},
        {"uml.palette.lifeline.shortLabel", "Object Lifeline"},
        {"uml.palette.lifeline.longLabel", "Object Lifeline"},
        {"dif.palette.note.shortLabel", "Note"},
        {"dif.palette.note.longLabel", "Annotates the diagram"},
        {"dif.palette.urllink.shortLabel", "Link"},
        {"dif.palette.urllink.longLabel", "Links to another diagram or URL"},
        {"dif.palette.attachment.shortLabel", "Attachment"},
        {"dif.palette.attachment.longLabel", "Attaches notes to other elements"},
        {"dif.palette.group.shortLabel", "Group"},
        {"dif.palette.group.longLabel", "Groups other elements within container"},
    };
        
    /**
     * Each constant below must equal a key in contents exactly; calling get with a constant that
     * has no matching row throws at run time.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    public static final String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";
    public static final String UML_SEQUENCE_DIAGRAM_BASENAME = 
       "uml.sequence_diagram.basename";
    public static final String UML_SEQUENCE_DIAGRAM_NAME = 
       "uml.sequence_diagram.name";
    public static final String UML_SEQUENCE_DIAGRAM_DESCRIPTION = 
       "uml.sequence_diagram.description";
    public static final String UML_SEQUENCE_PREFERENCE_GROUP_NAME = 
       "uml.sequence_preference_group.name";
    public static final String UML_LIFELINE_PREFERENCE_ITEM_NAME = 
       "uml.lifeline_preference_item.name";
    public static final String UML_MESSAGE_PREFERENCE_ITEM_NAME = 
       "uml.message_preference_item.name";
    /**
     * Palette keys use shortLabel for the brief entry name and longLabel for fuller text;
     * sequence, components and annotations have only a shortLabel row.
     */
    public static final String UML_PALETTE_SEQUENCE_SHORTLABEL = 
       "uml.palette.sequence.shortLabel";
    public static final String UML_PALETTE_COMPONENTS_SHORTLABEL = 
       "uml.palette.components.shortLabel";
    public static final String UML_PALETTE_ANNOTATIONS_SHORTLABEL = 
       "uml.palette.annotations.shortLabel";
    public static final String UML_PALETTE_MESSAGEASYNC_SHORTLABEL = 
       "uml.palette.messageAsync.shortLabel";
    public static final String UML_PALETTE_MESSAGEASYNC_LONGLABEL = 
       "uml.palette.messageAsync.longLabel";
    public static final String UML_PALETTE_MESSAGESYNC_SHORTLABEL = 
       "uml.palette.messageSync.shortLabel";
    public static final String UML_PALETTE_MESSAGESYNC_LONGLABEL = 
       "uml.palette.messageSync.longLabel";
    public static final String UML_PALETTE_MESSAGESTOP_SHORTLABEL = 
       "uml.palette.messageStop.shortLabel";
    public static final String UML_PALETTE_MESSAGESTOP_LONGLABEL = 
       "uml.palette.messageStop.longLabel";
    public static final String UML_PALETTE_MESSAGECREATE_SHORTLABEL = 
       "uml.palette.messageCreate.shortLabel";
    public static final String UML_PALETTE_MESSAGECREATE_LONGLABEL = 
       "uml.palette.messageCreate.longLabel";
    public static final String UML_PALETTE_MESSAGERETURN_SHORTLABEL = 
       "uml.palette.messageReturn.shortLabel";
    public static final String UML_PALETTE_MESSAGERETURN_LONGLABEL = 
       "uml.palette.messageReturn.longLabel";
    public static final String UML_PALETTE_LIFELINE_SHORTLABEL = 
       "uml.palette.lifeline.shortLabel";
    public static final String UML_PALETTE_LIFELINE_LONGLABEL = 
       "uml.palette.lifeline.longLabel";
    /**
     * The dif.palette keys cover the note, link, attachment and group entries, each with both a
     * short and a long label.
     */
    public static final String DIF_PALETTE_NOTE_SHORTLABEL = 
       "dif.palette.note.shortLabel";
    public static final String DIF_PALETTE_NOTE_LONGLABEL = 
       "dif.palette.note.longLabel";
    public static final String DIF_PALETTE_URLLINK_SHORTLABEL = 
       "dif.palette.urllink.shortLabel";
    public static final String DIF_PALETTE_URLLINK_LONGLABEL = 
       "dif.palette.urllink.longLabel";
    public static final String DIF_PALETTE_ATTACHMENT_SHORTLABEL = 
       "dif.palette.attachment.shortLabel";
    public static final String DIF_PALETTE_ATTACHMENT_LONGLABEL = 
       "dif.palette.attachment.longLabel";
    public static final String DIF_PALETTE_GROUP_SHORTLABEL = 
       "dif.palette.group.shortLabel";
    public static final String DIF_PALETTE_GROUP_LONGLABEL = 
       "dif.palette.group.longLabel";
}
