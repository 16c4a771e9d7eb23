// Stand-in for the host's service that opens an element's properties dialog.
package oracle.mof.ide.edit.dialoginvocation;

import java.awt.Component;
import java.util.Map;

import oracle.mof.model.FacilityObject;

public interface DialogInvoker {
    /** Opens the dialog for element; true when the user confirmed it. */
    @SuppressWarnings("rawtypes")
    boolean invokeDialog(Component parent, FacilityObject element, Map context, boolean readOnly);
}
