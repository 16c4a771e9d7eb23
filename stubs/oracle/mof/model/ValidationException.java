// Stand-in for the host's error raised when a transaction leaves the model invalid.
package oracle.mof.model;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
