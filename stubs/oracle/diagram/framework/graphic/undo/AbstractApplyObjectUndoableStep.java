// Stand-in for the host's diagram framework undo step that changes one graphic through its manager.
package oracle.diagram.framework.graphic.undo;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;

import oracle.diagram.framework.undo.UndoableStep;

public abstract class AbstractApplyObjectUndoableStep implements UndoableStep {
    private final IlvGraphic graphic;

    protected AbstractApplyObjectUndoableStep(IlvGraphic graphic) {
        this.graphic = graphic;
    }

    public IlvGraphic getGraphic() {
        return graphic;
    }

    protected abstract void undoImpl();

    public void undo() {
        IlvApplyObject f = new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                undoImpl();
            }
        };
        IlvGraphicBag bag = graphic.getGraphicBag();
        if (bag != null) {
            bag.applyToObject(graphic, f, null, true);
        } else {
            f.apply(graphic, null);
        }
    }
}
