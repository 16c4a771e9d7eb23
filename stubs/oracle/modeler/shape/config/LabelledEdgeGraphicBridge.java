// Stand-in for the host's edge bridge for labelled links: a link per edge with its text labels, points kept in the edge.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Point;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.modeler.dif.EdgeGraphicBridge;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.LabelledLinkImage;

public class LabelledEdgeGraphicBridge implements EdgeGraphicBridge {
    private final EdgeConfig _config;
    private final String[][] _labels;

    /** The names of the link's text labels at its source, centre and target (each may be null). */
    public LabelledEdgeGraphicBridge(EdgeConfig config, String[] sourceLabels, String[] centerLabels,
                                     String[] targetLabels) {
        _config = config;
        _labels = new String[][] { sourceLabels, centerLabels, targetLabels };
    }

    public EdgeConfig getConfig() {
        return _config;
    }

    public IlvLinkImage createEdgeGraphic(ModelerGraphicBridge bridge, GraphEdge ge, IlvGraphic parentGraphic,
                                          IlvGraphic source, IlvGraphic destination, ElementReference ref) {
        return createLink(bridge, ge, parentGraphic, source, destination, ref);
    }

    public IlvLinkImage createEdgeGraphic(ModelerGraphicBridge bridge, IlvGraphic parentGraphic, IlvGraphic source,
                                          IlvGraphic destination, IlvPoint[] points, ElementReference ref) {
        GraphEdge ge = new GraphEdge();
        ge.setSemanticModel(new CoreSemanticModelBridge());
        for (int i = 1; i < points.length - 1; i++) {
            ge.addWaypoint(point(points[i]));
        }
        IlvLinkImage link = createLink(bridge, ge, parentGraphic, source, destination, ref);
        GraphicConnector.findOrCreateConnector(source).connectLink(link, points[0], true, null);
        GraphicConnector.findOrCreateConnector(destination).connectLink(link, points[points.length - 1], false, null);
        return link;
    }

    /** Creates the link of the edge, initialises it and adds it to parentGraphic. */
    protected IlvLinkImage createLink(ModelerGraphicBridge bridge, GraphEdge ge, IlvGraphic parentGraphic,
                                      IlvGraphic source, IlvGraphic destination, ElementReference ref) {
        List<IlvPoint> pts = new ArrayList<IlvPoint>();
        for (Iterator<Point> it = ge.waypoints(); it.hasNext();) {
            Point p = it.next();
            pts.add(new IlvPoint((float) p.getX(), (float) p.getY()));
        }
        IlvLinkImage link = createLink(source, destination, pts.toArray(new IlvPoint[0]));
        if (link instanceof LabelledLinkImage) {
            LabelledLinkImage lli = (LabelledLinkImage) link;
            for (String[] names : _labels) {
                if (names != null) {
                    for (String name : names) {
                        lli.createLabel(name, LabelledLinkImage.Anchor.CENTER, new IlvPoint(0, 0));
                    }
                }
            }
        }
        initGraphic(bridge, ge, link, ref);
        bridge.addGraphic(parentGraphic, ge, link);
        return link;
    }

    /** The link between source and destination through the intermediate points. */
    protected IlvLinkImage createLink(IlvGraphic source, IlvGraphic destination, IlvPoint[] intermediatePoints) {
        return new LabelledLinkImage(source, destination, intermediatePoints);
    }

    /** Attaches this bridge's config and the element reference to the new link. */
    protected void initGraphic(ModelerGraphicBridge bridge, GraphElement ge, IlvGraphic graphic, ElementReference ref) {
        _config.setConfig(graphic);
        if (ref != null) {
            ElementReferenceManager.setElementReference(graphic, ref);
            if (ge.getSemanticModel() instanceof CoreSemanticModelBridge) {
                ((CoreSemanticModelBridge) ge.getSemanticModel()).setElement(ref.getId());
            }
        }
    }

    /** Writes the link's ends, intermediate points and element id into the edge. */
    public void updateEdge(ModelerGraphicBridge bridge, GraphEdge ge) {
        IlvLinkImage link = (IlvLinkImage) bridge.getGraphicMap().findEdgeGraphic(ge);
        if (link == null) {
            return;
        }
        DiagramElement from = bridge.getGraphicMap().findDiagramElement(link.getFrom());
        DiagramElement to = bridge.getGraphicMap().findDiagramElement(link.getTo());
        ge.setEnds(from instanceof GraphElement ? (GraphElement) from : null,
                   to instanceof GraphElement ? (GraphElement) to : null);
        ge.clearWaypoints();
        IlvPoint[] pts = link.getLinkPoints(null);
        for (int i = 1; i < pts.length - 1; i++) {
            ge.addWaypoint(point(pts[i]));
        }
        ElementReference ref = ElementReferenceManager.getElementReference(link);
        if (ref != null && ge.getSemanticModel() instanceof CoreSemanticModelBridge) {
            ((CoreSemanticModelBridge) ge.getSemanticModel()).setElement(ref.getId());
        }
    }

    private static Point point(IlvPoint p) {
        Point q = new Point();
        q.setX(p.x);
        q.setY(p.y);
        return q;
    }
}
