// Stand-in for the host's diagram framework drop event over a diagram view.
package oracle.diagram.framework.dragdrop.event;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.datatransfer.Transferable;

public class DiagramDropTargetDropEvent extends DiagramDropTargetCommonEvent {
    private boolean _success;

    public DiagramDropTargetDropEvent(IlvManagerView view, IlvPoint point, Transferable transferable) {
        super(view, point, transferable);
    }

    /** Reported by the handler that took the drop; the last report wins. */
    public void dropComplete(boolean success) {
        _success = success;
    }

    public boolean isDropSuccessful() {
        return _success;
    }
}
