// Stand-in for the host's node bridge: a graphic per node, bounds kept in the node.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import java.util.HashMap;
import java.util.Iterator;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.Dimension;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.Point;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.diagram.dif.SimpleSemanticModelBridge;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.dif.NodeGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;

public abstract class DefaultNodeGraphicBridge implements NodeGraphicBridge {
    private final ShapeConfig _config;

    public DefaultNodeGraphicBridge(ShapeConfig config) {
        _config = config;
    }

    public void createNodeGraphic(ModelerGraphicBridge bridge, GraphNode gn, IlvGraphic parentGraphic,
                                  ElementReference ref) {
        Point p = gn.getPosition();
        Dimension d = gn.getSize();
        IlvGraphic g = createNodeGraphic(new IlvRect((float) p.getX(), (float) p.getY(),
            d == null ? 0f : (float) d.getWidth(), d == null ? 0f : (float) d.getHeight()));
        initGraphic(bridge, gn, g, ref);
        bridge.addGraphic(parentGraphic, gn, g);
    }

    public IlvGraphic createNodeGraphic(ModelerGraphicBridge bridge, IlvRect rect, IlvGraphic parentGraphic,
                                        ElementReference ref) {
        GraphNode gn = new GraphNode();
        ModelerGraphicBridge.writeBounds(gn, rect);
        gn.setSemanticModel(createSemanticModelBridge());
        createNodeGraphic(bridge, gn, parentGraphic, ref);
        return (IlvGraphic) bridge.getGraphicMap().findGraphic(gn);
    }

    /** Writes the graphic's bounds and element id into the node. */
    public void updateNode(ModelerGraphicBridge bridge, GraphNode gn) {
        IlvGraphic g = bridge.getGraphicMap().findNodeGraphic(gn);
        if (g == null) {
            return;
        }
        ModelerGraphicBridge.writeBounds(gn, g.boundingBox(null));
        ElementReference ref = ElementReferenceManager.getElementReference(g);
        if (ref != null && gn.getSemanticModel() instanceof CoreSemanticModelBridge) {
            ((CoreSemanticModelBridge) gn.getSemanticModel()).setElement(ref.getId());
        }
    }

    /** Attaches this bridge's config and the element reference to the new graphic. */
    protected void initGraphic(ModelerGraphicBridge bridge, GraphElement ge, IlvGraphic g, ElementReference ref) {
        _config.setConfig(g);
        if (ref != null) {
            ElementReferenceManager.setElementReference(g, ref);
            if (ge.getSemanticModel() instanceof CoreSemanticModelBridge) {
                ((CoreSemanticModelBridge) ge.getSemanticModel()).setElement(ref.getId());
            }
        }
    }

    /** Takes the keyed sub-nodes (SimpleSemanticModelBridge type info) out of ge, by key. */
    protected HashMap<String, GraphNode> createNodeMap(GraphElement ge) {
        HashMap<String, GraphNode> map = new HashMap<String, GraphNode>();
        for (Iterator<DiagramElement> it = ge.getContained(); it.hasNext();) {
            DiagramElement de = it.next();
            if (de instanceof GraphNode && ((GraphNode) de).getSemanticModel() instanceof SimpleSemanticModelBridge) {
                map.put(((SimpleSemanticModelBridge) ((GraphNode) de).getSemanticModel()).getTypeInfo(), (GraphNode) de);
                ge.removeContained(de);
            }
        }
        return map;
    }

    /** The sub-node under key; a new one (with that type info) is made and put in the map if missing. */
    protected GraphNode findSubnode(HashMap<String, GraphNode> map, String key) {
        GraphNode gn = map.get(key);
        if (gn == null) {
            gn = new GraphNode();
            SimpleSemanticModelBridge smb = new SimpleSemanticModelBridge();
            smb.setTypeInfo(key);
            gn.setSemanticModel(smb);
            map.put(key, gn);
        }
        return gn;
    }

    protected SemanticModelBridge createSemanticModelBridge() {
        return new CoreSemanticModelBridge();
    }

    /** The node graphic with these bounds (in its manager's coordinates). */
    protected abstract IlvGraphic createNodeGraphic(IlvRect rect);
}
