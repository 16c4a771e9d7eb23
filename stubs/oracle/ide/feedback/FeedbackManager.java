// Stand-in for the host's IDE error reporting.
package oracle.ide.feedback;

public final class FeedbackManager {
    /** Prints the report to System.out and the stack trace to System.err. */
    public static void reportException(Throwable t) {
        System.out.println("error reported: " + t);
        t.printStackTrace();
    }
}
