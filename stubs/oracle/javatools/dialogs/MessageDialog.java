// Stand-in for the host's message dialogs (printed to standard output).
package oracle.javatools.dialogs;

import java.awt.Component;

public final class MessageDialog {
    /** An information message; prints its title and text. */
    public static void information(Component parent, String message, String title, String helpTopic) {
        System.out.println("[dialog] " + title + ": " + message);
    }
}
