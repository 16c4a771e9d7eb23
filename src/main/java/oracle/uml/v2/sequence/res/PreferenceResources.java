/*
 * English labels, descriptions and help ids for sequence-diagram display preferences, with static
 * helpers that load this bundle family once and read or format its entries. getBundle caches the
 * locale-resolved bundle in instance, get and res read Strings through it, and format passes a
 * value to MessageFormat.
 */
package oracle.uml.v2.sequence.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class PreferenceResources extends ListResourceBundle {

        /**
         * The locale is fixed at the first call, and the bundle resolved then is kept in instance
         * for every later call.
         */
        public static final ResourceBundle getBundle() {

            if (instance == null)
            {
                instance = ResourceBundle.getBundle("oracle.uml.v2.sequence.res.PreferenceResources");
            }
            return instance;
        }

        /**
         * Throws MissingResourceException for an unknown key and ClassCastException if the value
         * is not a String.
         */
        public static String get(String key) {
          return getBundle().getString(key);
        }

        public static String res(String key) {
          return get(key);
        }

        /**
         * None of these entries has a placeholder or contains single quotes or braces, which
         * MessageFormat treats as syntax, so format returns them unchanged.
         */
        public static String format(String key, Object... arguments) {
            return MessageFormat.format(get(key), arguments);
        }

        public Object[][] getContents() { return contents; }

        /**
         * After the hint text, each of the four preferences has three rows sharing a prefix:
         * name.text, description.text and helpId.
         */
        static final Object[][] contents = {

            {"DisplayOptionHintText.text","Specify display properties for this diagram element or diagram element type."},
            {"secondaryColor.name.text","Secondary Color"},
            {"secondaryColor.description.text","The Secondary Color for a shape"},
            {"secondaryColor.helpId",""},
            {"lineStyle.name.text","Line Style"},
            {"lineStyle.description.text","The Line Style for a shape"},
            {"lineStyle.helpId",""},
            {"layoutLifelines.name.text","Layout Lifelines"},
            {"layoutLifelines.description.text","Layout Lifelines"},
            {"layoutLifelines.helpId",""},
            {"showSelector.name.text","Show Selector"},
            {"showSelector.description.text","Display the lifeline selector"},
            {"showSelector.helpId",""},
            };

        @SuppressWarnings("compatibility:8636783163257679959")
        private static ResourceBundle instance;

        /**
         * These constants repeat the keys of contents; when renaming one, keep both in step.
         */
        public static final String DISPLAYOPTIONHINTTEXT_TEXT = "DisplayOptionHintText.text";
        public static final String SECONDARYCOLOR_NAME_TEXT = "secondaryColor.name.text";
        public static final String SECONDARYCOLOR_DESCRIPTION_TEXT = "secondaryColor.description.text";
        public static final String SECONDARYCOLOR_HELPID = "secondaryColor.helpId";
        public static final String LINESTYLE_NAME_TEXT = "lineStyle.name.text";
        public static final String LINESTYLE_DESCRIPTION_TEXT = "lineStyle.description.text";
        public static final String LINESTYLE_HELPID = "lineStyle.helpId";
        public static final String LAYOUTLIFELINES_NAME_TEXT = "layoutLifelines.name.text";
        public static final String LAYOUTLIFELINES_DESCRIPTION_TEXT = "layoutLifelines.description.text";
        public static final String LAYOUTLIFELINES_HELPID = "layoutLifelines.helpId";
        public static final String SHOWSELECTOR_NAME_TEXT = "showSelector.name.text";
        public static final String SHOWSELECTOR_DESCRIPTION_TEXT = "showSelector.description.text";
        public static final String SHOWSELECTOR_HELPID = "showSelector.helpId";
    }
