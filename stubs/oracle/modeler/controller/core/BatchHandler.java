// Stand-in for the host's batch operation: objects for the user to confirm, then the work itself.
package oracle.modeler.controller.core;

import java.util.Collection;

public abstract class BatchHandler {
    /** One row of the confirmation list: a name, the object it stands for, and a tick. */
    public static class SelectedObject<T> {
        private final String name;
        private final T userObject;
        private boolean selected = true;

        public SelectedObject(String name, T userObject) {
            this.name = name;
            this.userObject = userObject;
        }

        public String getName() {
            return name;
        }

        public T getUserObject() {
            return userObject;
        }

        public boolean isSelected() {
            return selected;
        }

        /** Host side: the user ticks or unticks the row. */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** A failure of one part of the batch, reported by doIt. */
    public static class ActionException extends Exception {
        public ActionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The rows the user confirms before doIt (empty: no confirmation needed). */
    public abstract Collection<? extends SelectedObject<?>> getSelectedObjects();

    /** Does the work for the rows still ticked; returns the failures. */
    public abstract Collection<ActionException> doIt();
}
