// Stand-in for the host's diagram framework base of drop handlers that take one data flavor.
package oracle.diagram.framework.dragdrop.handler;

import java.awt.datatransfer.DataFlavor;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetCommonEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;

public abstract class CommonDropHandler {
    public abstract DataFlavor getDataFlavor();

    public abstract void drop(DiagramDropTargetDropEvent event);

    protected boolean shouldAccept(DiagramDropTargetCommonEvent event) {
        return true;
    }

    /** True when the event carries this handler's flavor and the handler accepts the target. */
    public boolean accepts(DiagramDropTargetCommonEvent event) {
        return event.isDataFlavorSupported(getDataFlavor()) && shouldAccept(event);
    }
}
