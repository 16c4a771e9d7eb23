// Stand-in for the host's diagram framework drop target of a diagram view.
package oracle.diagram.framework.dragdrop;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.datatransfer.Transferable;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.config.ModelerConfig;

public class DiagramDropTarget {
    private final IlvManagerView _view;

    public DiagramDropTarget(IlvManagerView view) {
        _view = view;
    }

    /**
     * Host entry point (drop at a view point): the innermost graphic under the point and then its
     * enclosing managers are tried in turn; the first whose config has a DiagramDropPlugin that takes
     * the drop gets it. Returns the event, whose completion tells how the drop ended.
     */
    public DiagramDropTargetDropEvent drop(IlvPoint viewPoint, Transferable data) {
        DiagramDropTargetDropEvent event = new DiagramDropTargetDropEvent(_view, viewPoint, data);
        for (IlvGraphic g = event.getObjectHit(true); g != null; g = ManagerUtil.getManager(g)) {
            ModelerConfig config = ModelerConfig.getConfig(g);
            DiagramDropPlugin plugin =
                config == null ? null : config.getExtension(DiagramDropPlugin.class);
            if (plugin != null && plugin.drop(event)) {
                return event;
            }
        }
        event.dropComplete(false);
        return event;
    }
}
