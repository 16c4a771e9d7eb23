// Stand-in for the host's modeler bridge: loads and saves a diagram's interchange model through the configs' bridges.
package oracle.modeler.dif;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.Dimension;
import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.JViewsGraphicBridge;
import oracle.diagram.dif.Point;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.config.ConfigManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.GraphicPropertyUpdater;

public class ModelerGraphicBridge extends JViewsGraphicBridge {
    /** Mediation kind: a graphic was created from a loaded diagram. */
    public static final String DIF_LOAD = "DIF_LOAD";
    /** Mediation kind: a graphic for an existing element was added to the diagram. */
    public static final String DIAGRAM_ADD = "DIAGRAM_ADD";

    private final ModelerContext _context;
    private final IlvGrapher _grapher;
    private GraphNode _root = new GraphNode();
    private final Map<String, NodeGraphicBridge> _nodeBridges = new HashMap<String, NodeGraphicBridge>();

    /** Host entry: the bridge of a diagram (its top manager is the context's grapher). */
    public ModelerGraphicBridge(ModelerContext context) {
        super(context.getDiagramContext().getManagerView().getManager());
        _context = context;
        _grapher = (IlvGrapher) context.getDiagramContext().getManagerView().getManager();
        getGraphicMap().linkGraphic(_root, _grapher);
    }

    public ModelerContext getModelerContext() {
        return _context;
    }

    /** Nodes whose element type is typeId are created by this bridge instead of their config's. */
    public void addNodeGraphicBridge(String typeId, NodeGraphicBridge bridge) {
        _nodeBridges.put(typeId, bridge);
    }

    /** Host entry: the diagram's interchange model, brought up to date with the graphics. */
    public GraphNode save() {
        updateContainedElements(_root, _grapher);
        return _root;
    }

    /**
     * Host entry: shows a saved diagram (its top element) in the empty grapher, then posts DIF_LOAD
     * for each graphic that shows an element (run them with MediationManager.flush()).
     */
    public void load(GraphNode root) {
        getGraphicMap().linkGraphic(null, _grapher);
        _root = root;
        getGraphicMap().linkGraphic(_root, _grapher);
        createContainedGraphics(_root, _grapher);
        List<SimpleMediationEvent> events = new ArrayList<SimpleMediationEvent>();
        for (IlvGraphicEnumeration e = _grapher.getObjects(true); e.hasMoreElements();) {
            ElementReference ref = ElementReferenceManager.getElementReference(e.nextElement());
            if (ref != null) {
                Set<ElementReference> refs = new HashSet<ElementReference>();
                refs.add(ref);
                events.add(new MediationEvent(this, DIF_LOAD, refs, null));
            }
        }
        _context.getExtension(MediationManager.class).postMediationEvents(events.toArray(new SimpleMediationEvent[0]));
    }

    public void addGraphic(IlvGraphic parentGraphic, DiagramElement element, IlvGraphic graphic) {
        getGraphicMap().linkGraphic(element, graphic);
        if (parentGraphic instanceof IlvManager && ManagerUtil.getManager(graphic) != parentGraphic) {
            if (parentGraphic instanceof IlvGrapher && graphic instanceof IlvLinkImage) {
                ((IlvGrapher) parentGraphic).addLink((IlvLinkImage) graphic, false);
            } else if (parentGraphic instanceof IlvGrapher) {
                ((IlvGrapher) parentGraphic).addNode(graphic, false);
            } else {
                ((IlvManager) parentGraphic).addObject(graphic, false);
            }
        }
        if (parentGraphic != null && element.getContainer() == null) {
            DiagramElement parentElement = getGraphicMap().findDiagramElement(parentGraphic);
            if (parentElement instanceof GraphElement) {
                ((GraphElement) parentElement).addContained(element);
            }
        }
        updateProperties(graphic);
    }

    /** Applies the preferences to the graphic through its config's GraphicPropertyUpdater. */
    private static void updateProperties(IlvGraphic graphic) {
        ModelerConfig config = ModelerConfig.getConfig(graphic);
        GraphicPropertyUpdater updater = config == null ? null : config.getExtension(GraphicPropertyUpdater.class);
        if (updater != null) {
            updater.updateProperties(graphic);
        }
    }

    /**
     * Host entry: the preferences changed; applies them again to every graphic of the diagram and
     * posts an update of every element shown.
     */
    public void refresh() {
        Set<ElementReference> refs = new HashSet<ElementReference>();
        IlvManager top = _context.getDiagramContext().getManagerView().getManager();
        for (IlvGraphicEnumeration e = top.getObjects(true); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            updateProperties(g);
            ElementReference ref = ElementReferenceManager.getElementReference(g);
            if (ref != null) {
                refs.add(ref);
            }
        }
        _context.getExtension(MediationManager.class).postMediationEvents(
            new SimpleMediationEvent[] { new MediationEvent(this, MediationManager.SEMANTIC_UPDATE, refs, null) });
    }


    /** Host entry: puts the element of a graphic that was created unplaced into the element of its new parent. */
    public void containElement(IlvGraphic parentGraphic, IlvGraphic graphic) {
        DiagramElement element = getGraphicMap().findDiagramElement(graphic);
        DiagramElement parentElement = getGraphicMap().findDiagramElement(parentGraphic);
        if (element != null && parentElement instanceof GraphElement && element.getContainer() != parentElement) {
            ((GraphElement) parentElement).addContained(element);
        }
    }

    /** Nodes first (each with its contents), then edges, whose ends then exist. */
    public void createContainedGraphics(GraphElement container, IlvGraphic parentGraphic) {
        List<GraphEdge> edges = new ArrayList<GraphEdge>();
        for (Iterator<DiagramElement> it = container.getContained(); it.hasNext();) {
            DiagramElement de = it.next();
            ElementReference ref = referenceOf(de);
            if (de instanceof GraphEdge) {
                edges.add((GraphEdge) de);
            } else if (de instanceof GraphNode && ref != null) {
                NodeGraphicBridge nb = _nodeBridges.get(ref.getType());
                if (nb == null) {
                    ModelerConfig config = configOf(ref);
                    nb = config == null ? null : config.getExtension(NodeGraphicBridge.class, false);
                }
                if (nb != null) {
                    nb.createNodeGraphic(this, (GraphNode) de, parentGraphic, ref);
                }
            }
        }
        for (GraphEdge ge : edges) {
            ElementReference ref = referenceOf(ge);
            ModelerConfig config = configOf(ref);
            EdgeGraphicBridge eb = config == null ? null : config.getExtension(EdgeGraphicBridge.class, false);
            IlvGraphic source = (IlvGraphic) getGraphicMap().findGraphic(ge.getSource());
            IlvGraphic destination = (IlvGraphic) getGraphicMap().findGraphic(ge.getTarget());
            if (eb != null && source != null && destination != null) {
                eb.createEdgeGraphic(this, ge, parentGraphic, source, destination, ref);
            }
        }
    }

    /** Through the node or edge bridge of the graphic's config; bounds only for graphics without one. */
    public void updateElement(DiagramElement element) {
        IlvGraphic g = (IlvGraphic) getGraphicMap().findGraphic(element);
        if (g == null) {
            return;
        }
        ModelerConfig config = ModelerConfig.getConfig(g);
        if (element instanceof GraphNode) {
            NodeGraphicBridge nb = config == null ? null : config.getExtension(NodeGraphicBridge.class, false);
            if (nb != null) {
                nb.updateNode(this, (GraphNode) element);
            } else {
                writeBounds((GraphNode) element, g.boundingBox(null));
            }
        } else if (element instanceof GraphEdge) {
            EdgeGraphicBridge eb = config == null ? null : config.getExtension(EdgeGraphicBridge.class, false);
            if (eb != null) {
                eb.updateEdge(this, (GraphEdge) element);
            }
        }
    }

    public void updateContainedElements(GraphElement container, IlvGraphic containerGraphic) {
        if (!(containerGraphic instanceof IlvManager)) {
            return;
        }
        Set<DiagramElement> present = new HashSet<DiagramElement>();
        for (IlvGraphicEnumeration e = ((IlvManager) containerGraphic).getObjects(false); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            DiagramElement de = getGraphicMap().findDiagramElement(g);
            if (de != null) {
                present.add(de);
                if (de.getContainer() != container) {
                    container.addContained(de);
                }
                de.update(this);
            }
        }
        for (Iterator<DiagramElement> it = container.getContained(); it.hasNext();) {
            DiagramElement de = it.next();
            if (!present.contains(de) && getGraphicMap().findGraphic(de) == null
                && !(de instanceof GraphNode && ((GraphNode) de).getSemanticModel() != null
                     && !(((GraphNode) de).getSemanticModel() instanceof CoreSemanticModelBridge))) {
                container.removeContained(de);
            }
        }
    }

    /** Removes the graphics from the diagram, with their interchange elements. */
    public void removeGraphics(Collection<IlvGraphic> graphics) {
        for (IlvGraphic g : new ArrayList<IlvGraphic>(graphics)) {
            IlvManager mgr = ManagerUtil.getManager(g);
            if (mgr instanceof IlvGrapher && g instanceof IlvLinkImage) {
                ((IlvGrapher) mgr).removeLink((IlvLinkImage) g, true);
            } else if (mgr != null) {
                mgr.removeObject(g, true);
            }
            DiagramElement de = getGraphicMap().findDiagramElement(g);
            getGraphicMap().linkGraphic(null, g);
            if (de != null && de.getContainer() != null) {
                de.getContainer().removeContained(de);
            }
        }
    }

    private ElementReference referenceOf(DiagramElement de) {
        if (de instanceof GraphElement && ((GraphElement) de).getSemanticModel() instanceof CoreSemanticModelBridge) {
            String id = ((CoreSemanticModelBridge) ((GraphElement) de).getSemanticModel()).getElement();
            if (id != null && id.length() > 0) {
                return _context.getExtension(ElementReferenceFactory.class).createFromId(id);
            }
        }
        return null;
    }

    private ModelerConfig configOf(ElementReference ref) {
        ConfigManager cm = _context.getExtension(ConfigManager.class);
        return ref == null || cm == null ? null : cm.getConfigByType(ref.getType());
    }

    /** Host side: writes bounds, such as a graphic's, into the node. */
    public static void writeBounds(GraphNode gn, IlvRect r) {
        Point p = new Point();
        p.setX(r.x);
        p.setY(r.y);
        gn.setPosition(p);
        Dimension d = new Dimension();
        d.setWidth(r.width);
        d.setHeight(r.height);
        gn.setSize(d);
    }
}
