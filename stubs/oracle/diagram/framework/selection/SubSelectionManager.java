// Stand-in for the host's diagram framework selection of parts inside a graphic.
package oracle.diagram.framework.selection;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SubSelectionManager {
    private static final String SELECTABLE = "SubSelectionManager.Selectable";
    private static final SubSelectionManager INSTANCE = new SubSelectionManager();

    private final Map<IlvManager, Set<IlvGraphic>> subSelections = new HashMap<IlvManager, Set<IlvGraphic>>();

    public static SubSelectionManager getInstance() {
        return INSTANCE;
    }

    public static void setSelectable(IlvGraphic g, boolean selectable) {
        g.setProperty(SELECTABLE, selectable ? null : Boolean.FALSE);
    }

    public static boolean isSelectable(IlvGraphic g) {
        return !Boolean.FALSE.equals(g.getProperty(SELECTABLE));
    }

    /** Sub-selects part g of a graphic of mgr; refused for parts that are not selectable. */
    public boolean select(IlvManager mgr, IlvGraphic g) {
        if (!isSelectable(g)) {
            return false;
        }
        Set<IlvGraphic> set = subSelections.get(mgr);
        if (set == null) {
            set = new LinkedHashSet<IlvGraphic>();
            subSelections.put(mgr, set);
        }
        return set.add(g);
    }

    public boolean isSelected(IlvManager mgr, IlvGraphic g) {
        Set<IlvGraphic> set = subSelections.get(mgr);
        return set != null && set.contains(g);
    }

    public void deselectAll(IlvManager mgr, boolean redraw) {
        subSelections.remove(mgr);
    }
}
