// Stand-in for the host's modeler coordinate conversions.
package oracle.modeler.util;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

public final class CoordUtil {
    /** A point in the view component's pixels to the coordinates of the view's manager. */
    public static IlvPoint awtToView(IlvPoint p, IlvManagerView view) {
        IlvPoint r = new IlvPoint(p);
        IlvTransformer t = view.getTransformer();
        if (t != null) {
            t.inverse(r);
        }
        return r;
    }

    /** A point in the coordinates of the view's (top) manager to those of mgr, which may be nested. */
    public static IlvPoint viewToManager(IlvPoint p, IlvManager mgr) {
        IlvPoint r = new IlvPoint(p);
        IlvTransformer t = mgr.getTopLevelTransformer();
        if (t != null) {
            t.inverse(r);
        }
        return r;
    }
}
