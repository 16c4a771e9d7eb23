/*
 * English default texts for sequence-diagram messages, with static helpers that load this bundle
 * family once and read or format its entries. getBundle caches the locale-resolved bundle in
 * instance, get and res read a String through it, and format passes that String to MessageFormat.
 */
package oracle.uml.v2.sequence.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ModelerResource extends ListResourceBundle {

        /**
         * Resolves the bundle with the default locale in force at the first call and keeps it, so
         * later locale changes do not reload it.
         */
        public static final ResourceBundle getBundle() {

            if (instance == null)
            {
                instance = ResourceBundle.getBundle("oracle.uml.v2.sequence.res.ModelerResource");
            }
            return instance;
        }

        /**
         * Throws MissingResourceException when the key is in neither the resolved bundle nor its
         * parents.
         */
        public static String get(String key) {
          return getBundle().getString(key);
        }

        public static String res(String key) {
          return get(key);
        }

        /**
         * Example: with an English locale, format(OCCURRENCEAFTERSTOP_TEXT, "E1") fills {0} and
         * yields "Warning: Execution Occurrence E1 after stop".
         */
        public static String format(String key, Object... arguments) {
            return MessageFormat.format(get(key), arguments);
        }

        public Object[][] getContents() { return contents; }

        static final Object[][] contents = {

            {"messageLabelUndoTask.text","Edit Message Label"},
            {"oracle.uml.v2.sequence.sequenceSubMenu.text", "Sequence"},
            {"oracle.uml.v2.sequence.sequenceSubMenu.mnemonic", "S"},
            {"occurrenceAfterStop.text", "Warning: Execution Occurrence {0} after stop"},
            {"changeMessageSortNotSupported.text", "Changing \"message sort\" property is currently not supported"},
            {"changeMessageSortNotSupported.title", "Not Supported"},
            };

        @SuppressWarnings("compatibility:3719855350421946318")
        private static ResourceBundle instance;

        public static final String MESSAGELABELUNDOTASK_TEXT = "messageLabelUndoTask.text";
        public static final String ORACLE_UML_V2_SEQUENCE_SEQUENCESUBMENU_TEXT = "oracle.uml.v2.sequence.sequenceSubMenu.text";
        public static final String ORACLE_UML_V2_SEQUENCE_SEQUENCESUBMENU_MNEMONIC = "oracle.uml.v2.sequence.sequenceSubMenu.mnemonic";
        public static final String OCCURRENCEAFTERSTOP_TEXT = "occurrenceAfterStop.text";
        public static final String CHANGEMESSAGESORTNOTSUPPORTED_TEXT = "changeMessageSortNotSupported.text";
        public static final String CHANGEMESSAGESORTNOTSUPPORTED_TITLE = "changeMessageSortNotSupported.title";
    }
