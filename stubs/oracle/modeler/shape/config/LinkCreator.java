// Stand-in for the host's helper that creates (or reconnects) a link, creating missing end nodes first.
package oracle.modeler.shape.config;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Dimension;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.CreateLinkPaletteItemHandler;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.diagram.framework.palette.interactor.LinkItemFactory;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.dif.EdgeGraphicBridge;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.dif.NodeGraphicBridge;

/** Each end is an existing node (setNode) or a node to create (setNodeCreationInfo). */
public class LinkCreator {
    private final DiagramContext _diagramContext;
    private final IlvManagerView _view;
    private final IlvGraphic[] _nodes = new IlvGraphic[2];
    private final IlvManager[] _managers = new IlvManager[2];
    private final String[] _nodeTypes = new String[2];

    public LinkCreator(DiagramContext diagramContext, IlvManagerView view) {
        _diagramContext = diagramContext;
        _view = view;
    }

    public void setNode(IlvGraphic node, boolean isFrom) {
        int i = isFrom ? 0 : 1;
        _nodes[i] = node;
        _nodeTypes[i] = null;
    }

    public IlvGraphic getNode(boolean isFrom) {
        return _nodes[isFrom ? 0 : 1];
    }

    /** The end is a new node of the config with this full id, created in manager. */
    public void setNodeCreationInfo(IlvManager manager, String nodeConfigFullId, boolean isFrom) {
        int i = isFrom ? 0 : 1;
        _managers[i] = manager;
        _nodeTypes[i] = nodeConfigFullId;
    }

    /**
     * Creates the missing end nodes, then a link of the config with this full id between the ends,
     * with its model element. Each point is in the coordinates of its end's manager. When the config
     * has a palette link factory, its initializeNewObject and postCreateNewObject run on the new link
     * as after a palette drawing.
     */
    public IlvLinkImage createLink(String linkConfigFullId, IlvPoint fromPoint, IlvPoint toPoint) {
        IlvGraphic from = end(0, fromPoint);
        IlvGraphic to = end(1, toPoint);
        EdgeConfig config = (EdgeConfig) _diagramContext.getRootConfig().findConfigByFullId(linkConfigFullId);
        IlvGrapher owning = IlvGrapher.getLowestCommonGrapher(from, to);
        IlvPoint[] points = { toOwning(owning, from, fromPoint), toOwning(owning, to, toPoint) };
        EdgeGraphicBridge eb = config.getExtension(EdgeGraphicBridge.class, false);
        IlvLinkImage link = eb.createEdgeGraphic(bridge(), owning, from, to, points, null);
        PaletteItemHandler h = config.getPaletteItemHandler(_diagramContext);
        if (h instanceof CreateLinkPaletteItemHandler) {
            LinkItemFactory f = ((CreateLinkPaletteItemHandler) h).getFactory();
            f.initializeNewObject(_diagramContext, null, owning, link);
            f.postCreateNewObject(_diagramContext, null, owning, link, false);
        } else {
            config.createModel(_diagramContext, link, owning);
        }
        return link;
    }

    /**
     * Creates the missing end nodes; each end moved onto a new node is then reconnected as a drag of
     * that end onto it would be, through the link's config (its LinkEndReparentor).
     */
    public void reconnectLink(IlvLinkImage link, IlvPoint fromPoint, IlvPoint toPoint) {
        boolean[] created = { _nodeTypes[0] != null, _nodeTypes[1] != null };
        IlvPoint[] points = { new IlvPoint(fromPoint), new IlvPoint(toPoint) };
        IlvGraphic from = end(0, fromPoint);
        IlvGraphic to = end(1, toPoint);
        LinkEndReparentor r = ModelerConfig.getConfig(link).getExtension(LinkEndReparentor.class);
        for (int i = 0; i < 2; i++) {
            if (created[i]) {
                ManagerUtil.getManager(_nodes[i]).getDrawingTransformer(_view).apply(points[i]);
                r.reparentLinkEnd(link, i == 0, new LinkEndReparentor.EdgeContext(_diagramContext, from, to, points[i]));
            }
        }
    }

    /**
     * Creates a node of the config with full id nodeType at p (in mgr's coordinates) in mgr, with its
     * model element; it has the config's preferred size, as after a palette click.
     */
    protected IlvGraphic createNodeInternal(String nodeType, IlvManager mgr, IlvPoint p) {
        ModelerConfig config = _diagramContext.getRootConfig().findConfigByFullId(nodeType);
        NodeGraphicBridge nb = config.getExtension(NodeGraphicBridge.class, false);
        NodeDefaultSizeSpecifier size = config.getExtension(NodeDefaultSizeSpecifier.class);
        Dimension d = size == null ? new Dimension(0, 0) : size.getPreferredSize();
        IlvGraphic node = nb.createNodeGraphic(bridge(), new IlvRect(p.x, p.y, d.width, d.height), mgr, null);
        ((ShapeConfig) config).createModel(_diagramContext, node, mgr);
        return node;
    }

    private IlvGraphic end(int i, IlvPoint p) {
        if (_nodeTypes[i] != null) {
            _nodes[i] = createNodeInternal(_nodeTypes[i], _managers[i], new IlvPoint(p));
            _nodeTypes[i] = null;
        }
        return _nodes[i];
    }

    private static IlvPoint toOwning(IlvGrapher owning, IlvGraphic node, IlvPoint p) {
        IlvPoint q = new IlvPoint(p);
        IlvManager mgr = ManagerUtil.getTransformingManager(node);
        if (mgr != null && mgr != owning) {
            ManagerUtil.getConversionTransformer(owning, mgr).apply(q);
        }
        return q;
    }

    private ModelerGraphicBridge bridge() {
        return _diagramContext.getModelerContext().getExtension(ModelerGraphicBridge.class);
    }
}
