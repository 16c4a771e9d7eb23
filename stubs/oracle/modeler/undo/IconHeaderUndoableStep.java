// Stand-in for the host's undo step of an icon header's icon.
package oracle.modeler.undo;

import ilog.views.IlvGraphic;

import java.net.URL;

import oracle.diagram.framework.graphic.undo.AbstractApplyObjectUndoableStep;
import oracle.diagram.framework.undo.UndoableStep;
import oracle.modeler.shape.graphic.IconHeader;

public class IconHeaderUndoableStep extends AbstractApplyObjectUndoableStep implements UndoableStep {
    private URL undoIcon;

    /** header is an IconHeader graphic. */
    public IconHeaderUndoableStep(IlvGraphic header) {
        super(header);
    }

    public void storeUndoState() {
        undoIcon = ((IconHeader) getGraphic()).getIcon();
    }

    /** Changes are only ever undone here (a rolled-back transaction), never redone. */
    public void storeRedoState() {
    }

    protected void undoImpl() {
        ((IconHeader) getGraphic()).setIcon(undoIcon);
    }
}
