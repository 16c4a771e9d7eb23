// Stand-in for the host's default navigation: siblings in their manager's order.
package oracle.modeler.accessibility;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;

import oracle.diagram.framework.manager.ManagerUtil;

public class DefaultGraphicNavigator implements GraphicNavigator {
    public DefaultGraphicNavigator() {
    }

    public IlvGraphic getNext(IlvGraphic graphic) {
        IlvManager mgr = ManagerUtil.getManager(graphic);
        if (mgr == null) {
            return null;
        }
        boolean found = false;
        for (IlvGraphicEnumeration e = mgr.getObjects(false); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (found) {
                return g;
            }
            found = g == graphic;
        }
        return null;
    }
}
