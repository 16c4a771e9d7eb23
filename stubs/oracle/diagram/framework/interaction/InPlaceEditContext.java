// Stand-in for the host's diagram framework description of an in-place edit.
package oracle.diagram.framework.interaction;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

public class InPlaceEditContext {
    private final IlvGraphic mainObject;
    private final IlvGraphic editedObject;

    public InPlaceEditContext(IlvGraphic mainObject, IlvGraphic editedObject) {
        this.mainObject = mainObject;
        this.editedObject = editedObject;
    }

    /** The editor here changes the edited text directly, inside no manager. */
    public void setManager(IlvManager manager) {
    }

    public IlvGraphic getMainObject() {
        return mainObject;
    }

    public IlvGraphic getEditedObject() {
        return editedObject;
    }
}
