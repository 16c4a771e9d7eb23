// Stand-in for the host's default delete handler of nodes (and the links they carry).
package oracle.modeler.controller.delete;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;

import java.util.Collection;
import java.util.Set;

import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.ref.ElementReferenceManager;

public class NodeGraphicDeleteHandler implements GraphicDeleteHandler {
    /**
     * Each main-selection graphic served by this handler whose container is not deleted as well:
     * a graphic with an element reference is a semantic delete, one without only a diagram delete.
     */
    public void findDeletables(GraphicGrouper grouper, Set<IlvGraphic> semanticDeletes,
                               Set<IlvGraphic> diagramDeletes) {
        Collection<IlvGraphic> graphics =
            grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.MAIN_SELECTION);
        for (IlvGraphic g : graphics) {
            if (nodeDeleted(graphics, g.getGraphicBag())) {
                continue;
            }
            if (ElementReferenceManager.getElementReference(g) != null) {
                semanticDeletes.add(g);
            } else {
                diagramDeletes.add(g);
            }
        }
    }

    /** Whether bag, or a graphic containing it, is among the deleted graphics. */
    protected boolean nodeDeleted(Collection<IlvGraphic> deleted, IlvGraphicBag bag) {
        for (IlvGraphicBag b = bag; b instanceof IlvGraphic; b = ((IlvGraphic) b).getGraphicBag()) {
            if (deleted.contains(b)) {
                return true;
            }
        }
        return false;
    }
}
