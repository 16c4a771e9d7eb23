// Stand-in for the host's IDE view (an editor or window showing something).
package oracle.ide.view;

import java.awt.Component;

public class View {
    private final Component gui;

    /** Host side: a view whose component is gui (may be null when the host shows nothing). */
    public View(Component gui) {
        this.gui = gui;
    }

    /** The component that shows this view; used as the parent of dialogs. */
    public Component getGUI() {
        return gui;
    }
}
