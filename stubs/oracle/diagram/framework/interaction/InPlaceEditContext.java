// Stand-in for the host's diagram framework description of an in-place edit.
package oracle.diagram.framework.interaction;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

public class InPlaceEditContext {
    private IlvManager manager;
    private final IlvGraphic mainObject;
    private final IlvGraphic editedObject;

    public InPlaceEditContext(IlvManager manager, IlvGraphic mainObject, IlvGraphic editedObject) {
        this.manager = manager;
        this.mainObject = mainObject;
        this.editedObject = editedObject;
    }

    public IlvManager getManager() {
        return manager;
    }

    public void setManager(IlvManager manager) {
        this.manager = manager;
    }

    public IlvGraphic getMainObject() {
        return mainObject;
    }

    public IlvGraphic getEditedObject() {
        return editedObject;
    }
}
