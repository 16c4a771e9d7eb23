// Stand-in for the host's undo step of an icon header's icon.
package oracle.modeler.undo;

import ilog.views.IlvGraphic;

import java.net.URL;

import oracle.diagram.framework.graphic.undo.AbstractApplyObjectUndoableStep;
import oracle.diagram.framework.undo.UndoableStep;
import oracle.modeler.shape.graphic.IconHeader;

public class IconHeaderUndoableStep extends AbstractApplyObjectUndoableStep implements UndoableStep {
    private URL undoIcon;
    private URL redoIcon;

    /** header is an IconHeader graphic. */
    public IconHeaderUndoableStep(IlvGraphic header) {
        super(header);
    }

    public void storeUndoState() {
        undoIcon = ((IconHeader) getGraphic()).getIcon();
    }

    public void storeRedoState() {
        redoIcon = ((IconHeader) getGraphic()).getIcon();
    }

    protected void undoImpl() {
        ((IconHeader) getGraphic()).setIcon(undoIcon);
    }

    protected void redoImpl() {
        ((IconHeader) getGraphic()).setIcon(redoIcon);
    }
}
