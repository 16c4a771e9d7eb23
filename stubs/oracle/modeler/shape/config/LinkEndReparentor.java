// Stand-in for the host's handler of dragging a link end onto another graphic.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;

public interface LinkEndReparentor {
    /** Where a dragged link end was dropped. */
    class EdgeContext {
        private final DiagramContext _diagramContext;
        private final IlvGraphic _source;
        private final IlvGraphic _destination;
        private final IlvPoint _targetPoint;

        /** Host entry: the new ends and the drop point (in view coordinates). */
        public EdgeContext(DiagramContext diagramContext, IlvGraphic source, IlvGraphic destination,
                           IlvPoint targetPoint) {
            _diagramContext = diagramContext;
            _source = source;
            _destination = destination;
            _targetPoint = targetPoint;
        }

        public DiagramContext getDiagramContext() {
            return _diagramContext;
        }

        public Context getIdeContext() {
            return _diagramContext.getModelerContext().getIdeContext();
        }

        public IlvGraphic getSourceGraphic() {
            return _source;
        }

        public IlvGraphic getDestinationGraphic() {
            return _destination;
        }

        public IlvPoint getTargetPoint() {
            return _targetPoint;
        }
    }

    boolean canReparentLinkEnd(IlvLinkImage link);

    /** Moves the source (isSrc) or destination end of link as the context says. */
    boolean reparentLinkEnd(IlvLinkImage link, boolean isSrc, EdgeContext edgeContext);

    /** Whether the host should record the reparenting for undo. */
    boolean supportsReparentLinkUndo();
}
