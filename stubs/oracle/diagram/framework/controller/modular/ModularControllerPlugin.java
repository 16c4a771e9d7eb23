// Stand-in for the host's diagram plugin that routes command ids to controllers.
package oracle.diagram.framework.controller.modular;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class ModularControllerPlugin implements Controller {
    private final Map<Integer, Controller> handlers = new LinkedHashMap<Integer, Controller>();

    public ModularControllerPlugin() {
    }

    /** Binds cmdId to controller in this diagram (a later binding replaces an earlier one). */
    public void registerHandler(int cmdId, Controller controller) {
        handlers.put(Integer.valueOf(cmdId), controller);
    }

    /** Host side: the controller bound to cmdId, or null. */
    public Controller getHandler(int cmdId) {
        return handlers.get(Integer.valueOf(cmdId));
    }

    /**
     * Host entry: updates the action through its controller for the context (enabled state, label);
     * returns whether it is offered. An action with no controller here is neither offered nor enabled.
     */
    public boolean update(IdeAction action, Context context) {
        Controller c = getHandler(action.getCommandId());
        if (c == null) {
            action.setEnabled(false);
            return false;
        }
        return c.update(action, context);
    }

    /** Host entry: runs the action through its controller; true when it ran. */
    public boolean handleEvent(IdeAction action, Context context) {
        Controller c = getHandler(action.getCommandId());
        return c != null && c.handleEvent(action, context);
    }
}
