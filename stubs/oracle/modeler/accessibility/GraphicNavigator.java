// Stand-in for the host's keyboard navigation between graphics.
package oracle.modeler.accessibility;

import ilog.views.IlvGraphic;

public interface GraphicNavigator {
    /** The graphic after this one among its siblings, or null. */
    IlvGraphic getNext(IlvGraphic graphic);
}
