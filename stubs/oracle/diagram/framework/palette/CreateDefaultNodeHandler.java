// Stand-in for the host's diagram framework handler that creates a palette item's node without a position.
package oracle.diagram.framework.palette;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Dimension;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.ide.palette2.PaletteItem;

public class CreateDefaultNodeHandler {
    private final DiagramContext _context;
    private final PaletteItem _item;
    private final NodeItemFactory _factory;

    public CreateDefaultNodeHandler(DiagramContext context, PaletteItem item, NodeItemFactory factory) {
        _context = context;
        _item = item;
        _factory = factory;
    }

    /** Runs the default creation in the diagram's root manager. */
    public boolean create() {
        return createNode(getRoot());
    }

    /** Creates a node of the preferred size centred in the visible part of the view. */
    protected boolean createNode(IlvGraphic ctx) {
        IlvManager mgr = (IlvManager) ctx;
        IlvManagerView view = getManagerView();
        IlvPoint centre = new IlvPoint(view.getWidth() / 2f, view.getHeight() / 2f);
        view.getTransformer().inverse(centre);
        Dimension d = _factory.getPreferredSize();
        IlvRect r = new IlvRect(centre.x - d.width / 2f, centre.y - d.height / 2f, d.width, d.height);
        IlvGraphic g = _factory.createObject(r);
        if (g == null) {
            return false;
        }
        addNode(_factory, _context, _item, mgr, g, true);
        return true;
    }

    /** Initialises the new node g, adds it to mgr as the only selected graphic, then ends its creation. */
    public static void addNode(NodeItemFactory factory, DiagramContext context, PaletteItem item, IlvManager mgr,
                               IlvGraphic g, boolean isDefault) {
        factory.initializeNewObject(context, item, mgr, g);
        if (mgr instanceof IlvGrapher) {
            ((IlvGrapher) mgr).addNode(g, true);
        } else {
            mgr.addObject(g, true);
        }
        mgr.setSelectionAdjusting(true);
        mgr.deSelectAll(true);
        mgr.setSelected(g, true, true);
        mgr.setSelectionAdjusting(false);
        factory.postCreateNewObject(context, item, mgr, g, isDefault);
    }

    protected IlvManager getRoot() {
        return getManagerView().getManager();
    }

    protected NodeItemFactory getFactory() {
        return _factory;
    }

    protected IlvManagerView getManagerView() {
        return _context.getManagerView();
    }

    protected DiagramContext getDiagramContext() {
        return _context;
    }

    protected PaletteItem getPaletteItem() {
        return _item;
    }
}
