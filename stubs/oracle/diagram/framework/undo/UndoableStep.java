// Stand-in for the host's diagram framework undoable step.
package oracle.diagram.framework.undo;

public interface UndoableStep {
    /** Records the state before the change. */
    void storeUndoState();

    /** Records the state after the change. */
    void storeRedoState();

    /** Puts back the state recorded by storeUndoState. */
    void undo();
}
