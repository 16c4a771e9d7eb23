// Stand-in for the host's diagram framework drag-and-drop event over a diagram view.
package oracle.diagram.framework.dragdrop.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class DiagramDropTargetCommonEvent {
    private final IlvManagerView _view;
    private final IlvPoint _point;
    private final Transferable _transferable;

    /** point is in view coordinates. */
    public DiagramDropTargetCommonEvent(IlvManagerView view, IlvPoint point, Transferable transferable) {
        _view = view;
        _point = new IlvPoint(point);
        _transferable = transferable;
    }

    public Transferable getTransferable() {
        return _transferable;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return _transferable != null && _transferable.isDataFlavorSupported(flavor);
    }

    /** The topmost graphic under the point; with traverse, the innermost one inside nested managers. */
    public IlvGraphic getObjectHit(boolean traverse) {
        return _view.getManager().getObject(_point, _view, traverse);
    }
}
