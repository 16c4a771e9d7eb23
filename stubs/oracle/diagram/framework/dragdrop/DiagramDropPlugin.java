// Stand-in for the host's diagram framework extension that takes drops on a config's graphics.
package oracle.diagram.framework.dragdrop;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;

public interface DiagramDropPlugin {
    /** Passes the drop to a handler that accepts it; false when none does. */
    boolean drop(DiagramDropTargetDropEvent event);
}
