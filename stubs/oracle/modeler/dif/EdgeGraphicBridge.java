// Stand-in for the host's bridge between diagram-interchange edges and link graphics of one config.
package oracle.modeler.dif;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

import oracle.diagram.dif.GraphEdge;
import oracle.modeler.ref.ElementReference;

public interface EdgeGraphicBridge {
    /** Creates the link of a loaded edge between source and destination, inside parentGraphic. */
    IlvLinkImage createEdgeGraphic(ModelerGraphicBridge bridge, GraphEdge ge, IlvGraphic parentGraphic,
                                   IlvGraphic source, IlvGraphic destination, ElementReference ref);

    /** Creates a new link through points (in parentGraphic's coordinates) inside parentGraphic. */
    IlvLinkImage createEdgeGraphic(ModelerGraphicBridge bridge, IlvGraphic parentGraphic, IlvGraphic source,
                                   IlvGraphic destination, IlvPoint[] points, ElementReference ref);

    /** Writes the link's state into its edge. */
    void updateEdge(ModelerGraphicBridge bridge, GraphEdge ge);
}
