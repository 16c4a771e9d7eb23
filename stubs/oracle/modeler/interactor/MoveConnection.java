// Stand-in for the host's modeler extension that adds the graphics dragged along with a moved one.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;

import java.util.Set;

public interface MoveConnection {
    void getConnectedGraphicsForMove(IlvGraphic toMoveGraphic, Set<IlvGraphic> allMovingGraphics);
}
