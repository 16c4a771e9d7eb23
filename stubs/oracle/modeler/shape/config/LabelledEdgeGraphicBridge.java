// Stand-in for the host's edge bridge for labelled links: a link per edge with its text labels, points kept in the edge.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Point;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerUtil;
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
        for (IlvPoint p : points) {
            ge.addWaypoint(point(p));
        }
        IlvLinkImage link = createLink(bridge, ge, parentGraphic, source, destination, ref);
        // points are in parentGraphic's coordinates; each end is attached in its node's manager frame
        GraphicConnector.findOrCreateConnector(source).connectLink(link, points[0], true, toParent(parentGraphic, source));
        GraphicConnector.findOrCreateConnector(destination).connectLink(link, points[points.length - 1], false,
                                                                        toParent(parentGraphic, destination));
        return link;
    }

    private static IlvTransformer toParent(IlvGraphic parentGraphic, IlvGraphic node) {
        return ManagerUtil.getConversionTransformer((IlvManager) parentGraphic, ManagerUtil.getTransformingManager(node));
    }

    /**
     * Creates the link of the edge, initialises it, adds it to parentGraphic and attaches its ends at the
     * edge's first and last waypoints (the edge's points are in parentGraphic's coordinates, ends included).
     */
    protected IlvLinkImage createLink(ModelerGraphicBridge bridge, GraphEdge ge, IlvGraphic parentGraphic,
                                      IlvGraphic source, IlvGraphic destination, ElementReference ref) {
        List<IlvPoint> pts = new ArrayList<IlvPoint>();
        for (Iterator<Point> it = ge.waypoints(); it.hasNext();) {
            Point p = it.next();
            pts.add(new IlvPoint((float) p.getX(), (float) p.getY()));
        }
        List<IlvPoint> inner = pts.size() < 2 ? pts : pts.subList(1, pts.size() - 1);
        IlvLinkImage link = createLink(source, destination, inner.toArray(new IlvPoint[0]));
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
        if (pts.size() >= 2) {
            GraphicConnector.findOrCreateConnector(source).connectLink(link, pts.get(0), true,
                                                                       link.getFromTransformer(null));
            GraphicConnector.findOrCreateConnector(destination).connectLink(link, pts.get(pts.size() - 1), false,
                                                                            link.getToTransformer(null));
        }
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

    /** Writes the link's ends, points (end points included) and element id into the edge. */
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
        for (IlvPoint p : link.getLinkPoints(null)) {
            ge.addWaypoint(point(p));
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
