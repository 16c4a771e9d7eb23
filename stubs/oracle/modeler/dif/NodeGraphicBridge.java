// Stand-in for the host's bridge between diagram-interchange nodes and node graphics of one config.
package oracle.modeler.dif;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import oracle.diagram.dif.GraphNode;
import oracle.modeler.ref.ElementReference;

public interface NodeGraphicBridge {
    /** Creates the graphic of a loaded node inside parentGraphic (through bridge.addGraphic). */
    void createNodeGraphic(ModelerGraphicBridge bridge, GraphNode gn, IlvGraphic parentGraphic,
                           ElementReference ref);

    /** Creates a new node graphic with these bounds; a null parentGraphic leaves it unplaced. */
    IlvGraphic createNodeGraphic(ModelerGraphicBridge bridge, IlvRect rect, IlvGraphic parentGraphic,
                                 ElementReference ref);

    /** Writes the graphic's state into its node. */
    void updateNode(ModelerGraphicBridge bridge, GraphNode gn);
}
