// Stand-in for the host's modeler extension that limits the move vector of a dragged graphic.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;

import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;

public interface MoveConstraint {
    DimensionFloat getConstrainedMoveVector(IlvGraphic graphic, Set<IlvGraphic> allMovingGraphicsSet,
                                            float dx, float dy);
}
