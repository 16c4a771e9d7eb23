// Stand-in for the host's modeler undo step manager (steps are performed; no history is kept).
package oracle.modeler.undo;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.List;

import oracle.diagram.framework.undo.UndoableStep;
import oracle.modeler.config.ModelerContext;

public class ModelerUndoableStepManager {
    private List<UndoableStep> transaction;

    public ModelerUndoableStepManager() {
    }

    /** The manager of the diagram holding g (its ModelerContext's extension), or null. */
    public static ModelerUndoableStepManager getUndoableStepManager(IlvGraphic g) {
        ModelerContext mc = ModelerContext.getContext(g);
        return mc == null ? null
            : (ModelerUndoableStepManager) mc.getExtension(ModelerUndoableStepManager.class);
    }

    /** Host side: opens an undo transaction that collects the steps added until it ends. */
    public void startTransaction() {
        transaction = new ArrayList<UndoableStep>();
    }

    /** Whether an undo transaction is open. */
    public boolean hasTransaction() {
        return transaction != null;
    }

    /** Adds a step to the open transaction (the step has recorded its undo state). */
    public void addUndoableStep(UndoableStep step) {
        if (transaction != null) {
            transaction.add(step);
        }
    }

    /** Host side: ends the transaction, keeping its changes (no history is kept). */
    public void commitTransaction() {
        transaction = null;
    }

    /** Host side: ends the transaction, undoing its steps in reverse order. */
    public void rollbackTransaction() {
        List<UndoableStep> steps = transaction;
        transaction = null;
        if (steps != null) {
            for (int i = steps.size() - 1; i >= 0; i--) {
                steps.get(i).undo();
            }
        }
    }

    /** A change was made that cannot be undone: with no history kept, there is none to end. */
    public void nonUndoableStepPerformed() {
    }
}
