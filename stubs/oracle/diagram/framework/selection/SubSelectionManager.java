// Stand-in for the host's diagram framework selection of parts inside a graphic.
package oracle.diagram.framework.selection;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

/** No gesture of this stand-in selects a part inside a graphic, so there is no sub-selection to keep. */
public class SubSelectionManager {
    private static final SubSelectionManager INSTANCE = new SubSelectionManager();

    public static SubSelectionManager getInstance() {
        return INSTANCE;
    }

    public static void setSelectable(IlvGraphic g, boolean selectable) {
    }

    public void deselectAll(IlvManager mgr, boolean redraw) {
    }
}
