// Stand-in for the host's diagram framework drop plugin that asks its handlers by priority.
package oracle.diagram.framework.dragdrop;

import java.util.ArrayList;
import java.util.List;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetCommonEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.dragdrop.handler.CommonDropHandler;

public class DefaultDropPlugin implements DiagramDropPlugin {
    private final List<CommonDropHandler> _handlers = new ArrayList<CommonDropHandler>();
    private final List<Float> _priorities = new ArrayList<Float>();

    /** Handlers with a higher priority are asked first; equal priorities keep registration order. */
    public void registerDropHandler(CommonDropHandler handler, float priority) {
        int i = 0;
        while (i < _priorities.size() && _priorities.get(i) >= priority) {
            i++;
        }
        _handlers.add(i, handler);
        _priorities.add(i, priority);
    }

    public boolean drop(DiagramDropTargetDropEvent event) {
        CommonDropHandler h = findHandler(event);
        if (h == null) {
            return false;
        }
        h.drop(event);
        return true;
    }

    private CommonDropHandler findHandler(DiagramDropTargetCommonEvent event) {
        for (CommonDropHandler h : _handlers) {
            if (h.accepts(event)) {
                return h;
            }
        }
        return null;
    }
}
