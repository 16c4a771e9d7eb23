// Stand-in for the host's modeler selection whose handles can be active, shown only, or hidden.
package oracle.modeler.shape.graphic.interactor;

import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;

public class ConstrainedDrawSelection extends IlvDrawSelection {
    public enum HandleType {
        /** Shown and usable for reshaping. */
        ACTIVE,
        /** Shown, but reshaping through it is refused. */
        INACTIVE,
        /** Not shown and not usable. */
        INVISIBLE
    }

    public ConstrainedDrawSelection(IlvGraphic object) {
        super(object);
    }

    /** The type of handle number handle (see IlvDrawSelection.getHandle for the numbering). */
    protected HandleType getHandleType(int handle) {
        return HandleType.ACTIVE;
    }
}
