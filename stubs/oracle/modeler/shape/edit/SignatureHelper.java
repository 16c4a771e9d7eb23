// Stand-in for the host's helper that reads and writes an element's editable signature text.
package oracle.modeler.shape.edit;

public interface SignatureHelper {
    /** The text to edit for the element (a FacilityObject). */
    String getSignature(Object element);

    /** Writes the edited text into the element (a TransactionObject); false if not handled. */
    boolean updateSignature(Object element, String signature);
}
