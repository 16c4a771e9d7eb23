// Stand-in for the host's modeler handler that decides what a delete removes for its graphics.
package oracle.modeler.controller.delete;

import ilog.views.IlvGraphic;

import java.util.Set;

import oracle.modeler.config.GraphicGrouper;

public interface GraphicDeleteHandler {
    /**
     * Adds the selected graphics this handler serves to semanticDeletes (their elements are deleted)
     * or diagramDeletes (only the graphics are removed).
     */
    void findDeletables(GraphicGrouper grouper, Set<IlvGraphic> semanticDeletes,
                        Set<IlvGraphic> diagramDeletes);
}
