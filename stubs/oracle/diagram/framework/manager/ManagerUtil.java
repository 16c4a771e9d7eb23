// Stand-in for the host's diagram framework helpers on managers and nested managers.
package oracle.diagram.framework.manager;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvManager;
import ilog.views.IlvTransformer;

public final class ManagerUtil {
    /** Flag of performAction: the manager's contents are adjusting while the action runs. */
    public static final int CONTENTS_ADJUSTING = 1;
    /** Flag of performAction: the manager's selection is adjusting while the action runs. */
    public static final int SELECTION_ADJUSTING = 8;

    /** The innermost manager holding g (through containers that are not managers). */
    public static IlvManager getManager(IlvGraphic g) {
        IlvGraphicBag bag = g == null ? null : g.getGraphicBag();
        while (bag != null && !(bag instanceof IlvManager)) {
            bag = bag.getGraphicBag();
        }
        return (IlvManager) bag;
    }

    /** The manager whose coordinate system g is expressed in (containers do not transform). */
    public static IlvManager getTransformingManager(IlvGraphic g) {
        return getManager(g);
    }

    /** The outermost manager above g (g itself when g is a manager that is not nested). */
    public static IlvManager getTopManager(IlvGraphic g) {
        IlvManager top = g instanceof IlvManager ? (IlvManager) g : null;
        for (IlvManager m = getManager(g); m != null; m = getManager(m)) {
            top = m;
        }
        return top;
    }

    /** A transformer whose apply maps coordinates of manager b into those of manager a. */
    public static IlvTransformer getConversionTransformer(IlvManager a, IlvManager b) {
        IlvTransformer t = b == null ? new IlvTransformer() : b.getTopLevelTransformer();
        if (a != null) {
            IlvTransformer inv = new IlvTransformer();
            a.getTopLevelTransformer().computeInverse(inv);
            t.compose(inv);
        }
        return t;
    }

    /** Runs the action on mgr; flags are CONTENTS_ADJUSTING and SELECTION_ADJUSTING bits. */
    public static Object performAction(IlvManager mgr, ManagerAction action, int flags) throws Exception {
        boolean contents = (flags & CONTENTS_ADJUSTING) != 0;
        boolean selection = (flags & SELECTION_ADJUSTING) != 0;
        boolean oldContents = mgr.isContentsAdjusting();
        boolean oldSelection = mgr.isSelectionAdjusting();
        if (contents) {
            mgr.setContentsAdjusting(true);
        }
        if (selection) {
            mgr.setSelectionAdjusting(true);
        }
        try {
            return action.performAction(mgr);
        } finally {
            if (contents) {
                mgr.setContentsAdjusting(oldContents);
            }
            if (selection) {
                mgr.setSelectionAdjusting(oldSelection);
            }
        }
    }

    /** Puts g above the other objects of its manager. */
    public static void bringToFront(IlvGraphic g) {
        IlvManager mgr = getManager(g);
        if (mgr != null) {
            mgr.bringToFront(g);
        }
    }
}
