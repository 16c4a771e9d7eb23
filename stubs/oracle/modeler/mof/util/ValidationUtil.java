// Stand-in for the host's display of model validation errors (printed to standard output).
package oracle.modeler.mof.util;

import java.awt.Component;

import oracle.mof.model.ValidationException;

public final class ValidationUtil {
    /** The error dialog of a failed validation; prints the exception's message. */
    public static void showValidationException(Component parent, ValidationException vex) {
        System.out.println("[dialog] Validation Error: " + vex.getMessage());
    }
}
