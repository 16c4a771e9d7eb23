// Stand-in for the host's diagram framework action run on a manager.
package oracle.diagram.framework.manager;

import ilog.views.IlvManager;

public interface ManagerAction {
    Object performAction(IlvManager mgr) throws Exception;
}
