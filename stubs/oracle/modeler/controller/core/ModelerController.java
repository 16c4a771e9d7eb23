// Stand-in for the host's modeler controller base (one diagram action over the selected graphics).
package oracle.modeler.controller.core;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.undo.ModelerUndoableStepManager;

public abstract class ModelerController implements Controller {
    private final ControllerType type;

    protected ModelerController(ControllerType type) {
        this.type = type;
    }

    /** Runs the action; called only when canHandle is true. */
    protected abstract void handle(Context context, GraphicGrouper grouper);

    /** Whether the action is enabled for the selection. */
    protected abstract boolean canHandle(Context context, GraphicGrouper grouper);

    /** Whether the action is offered (shown) for the selection. */
    protected abstract boolean isAvailable(Context context, GraphicGrouper grouper);

    /** Lets the controller change the action (e.g. its label) while it is offered; none by default. */
    protected void updateAction(IdeAction action, Context context, GraphicGrouper grouper) {
    }

    /** The diagram the context is about. */
    protected DiagramContext getDiagramContext(Context context) {
        return context.getDiagramContext();
    }

    /**
     * Host entry: offered = the selection suits the controller type and isAvailable; then, when
     * offered, updateAction; enabled = offered and canHandle, stored on the action. Returns offered.
     */
    public boolean update(IdeAction action, Context context) {
        GraphicGrouper grouper = createGrouper(context);
        boolean offered = type.accepts(context.getSelectedGraphics().size())
            && isAvailable(context, grouper);
        boolean enabled = offered && canHandle(context, grouper);
        if (offered) {
            updateAction(action, context, grouper);
        }
        action.setEnabled(enabled);
        return offered;
    }

    /**
     * Host entry: runs handle when the action is offered and enabled (as update tells), inside an
     * undo transaction of the diagram's step manager (undone if handle throws); true when it ran.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        GraphicGrouper grouper = createGrouper(context);
        if (!type.accepts(context.getSelectedGraphics().size()) || !isAvailable(context, grouper)
            || !canHandle(context, grouper)) {
            return false;
        }
        ModelerUndoableStepManager usm = grouper.getContext() == null ? null
            : (ModelerUndoableStepManager) grouper.getContext().getExtension(ModelerUndoableStepManager.class);
        if (usm == null) {
            handle(context, grouper);
            return true;
        }
        usm.startTransaction();
        try {
            handle(context, grouper);
        } catch (RuntimeException e) {
            usm.rollbackTransaction();
            throw e;
        }
        usm.commitTransaction();
        return true;
    }

    /** Host side: the grouper over the context's selected (and sub-selected) graphics in its diagram. */
    public static GraphicGrouper createGrouper(Context context) {
        ModelerContext mc = ModelerContext.getContext(context.getDiagramContext());
        return new GraphicGrouper(mc, context.getSelectedGraphics(), context.getSubSelectedGraphics());
    }
}
