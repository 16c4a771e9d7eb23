// Stand-in for the host's modeler interactor that draws a palette item's link between two nodes.
package oracle.modeler.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.diagram.framework.palette.interactor.LinkItemFactory;
import oracle.modeler.shape.config.LinkEndAcceptor2;
import oracle.modeler.shape.config.ModelerLinkItemFactory;
import oracle.modeler.util.CoordUtil;

/**
 * Each press (or the release that ends a drag) proposes a point: the first must hit the origin node,
 * a later one on a node sets the destination, one on empty space is a bend point when several points
 * are allowed. When enough points are reached the factory makes the link. Points are kept in the
 * coordinates of the view's manager.
 */
public class ModelerMakeLinkInteractor extends IlvManagerViewInteractor {
    private final PaletteTask _task;
    private final LinkItemFactory _factory;
    private final List<IlvPoint> _points = new ArrayList<IlvPoint>();
    private boolean _allowingMultiplePoints = true;
    private IlvPoint _pressPoint;
    protected IlvGraphic _from;
    protected IlvGraphic _to;

    public ModelerMakeLinkInteractor(PaletteTask task, LinkItemFactory factory) {
        _task = task;
        _factory = factory;
    }

    public void setAllowingMultiplePoints(boolean allow) {
        _allowingMultiplePoints = allow;
    }

    /** Links always end in the innermost graphic under a point, inside nested managers too. */
    public boolean isCreationInSubManagersAllowed() {
        return true;
    }

    public IlvGrapher getGrapher() {
        return (IlvGrapher) getManagerView().getManager();
    }

    /** Number of points accepted so far. */
    protected int count() {
        return _points.size();
    }

    /** The accepted points (copies when copy is true). */
    protected IlvPoint[] getPoints(boolean copy) {
        IlvPoint[] r = new IlvPoint[_points.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = copy ? new IlvPoint(_points.get(i)) : _points.get(i);
        }
        return r;
    }

    /** True for a graphic that can be a link end: a node of its grapher. */
    protected boolean isNode(IlvGraphic graphic) {
        IlvManager m = ManagerUtil.getManager(graphic);
        return m instanceof IlvGrapher && ((IlvGrapher) m).isNode(graphic);
    }

    /** Asks the LinkEndAcceptor2 of the factory's config, if any. */
    protected boolean acceptOrigin(IlvPoint point, IlvGraphic origin) {
        LinkEndAcceptor2 a = acceptor();
        return a == null || a.acceptOrigin(point, origin);
    }

    /** Asks the LinkEndAcceptor2 of the factory's config, if any. */
    protected boolean acceptDestination(IlvPoint point, IlvGraphic origin, IlvGraphic destination) {
        LinkEndAcceptor2 a = acceptor();
        return a == null || a.acceptDestination(point, origin, destination);
    }

    private LinkEndAcceptor2 acceptor() {
        return _factory instanceof ModelerLinkItemFactory
            ? ((ModelerLinkItemFactory) _factory).getConfig().getExtension(LinkEndAcceptor2.class) : null;
    }

    /** Decides on a proposed point (view-manager coordinates); sets the origin or destination node. */
    protected boolean accept(IlvPoint point) {
        IlvGraphic g = nodeAt(point);
        if (_points.isEmpty()) {
            if (g == null || !acceptOrigin(point, g)) {
                return false;
            }
            _from = g;
            return true;
        }
        if (g == null) {
            return _allowingMultiplePoints;
        }
        if (!acceptDestination(point, _from, g)) {
            return false;
        }
        _to = g;
        return true;
    }

    protected boolean numberOfPointsReached() {
        return _to != null && _points.size() >= 2;
    }

    @Override
    protected void detach() {
        super.detach();
        clear();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            _pressPoint = toManager(e);
            propose(_pressPoint);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && _pressPoint != null) {
            IlvPoint p = toManager(e);
            // a drag from the origin ends where the button is released
            if (_points.size() == 1 && (Math.abs(p.x - _pressPoint.x) >= 2 || Math.abs(p.y - _pressPoint.y) >= 2)) {
                propose(p);
            }
            _pressPoint = null;
        }
    }

    private void propose(IlvPoint p) {
        if (getManagerView() == null || !accept(p)) {
            return;
        }
        _points.add(p);
        if (numberOfPointsReached() && _from != null && _to != null) {
            finish();
        }
    }

    private void finish() {
        IlvGraphic from = _from;
        IlvGraphic to = _to;
        IlvGrapher owning = IlvGrapher.getLowestCommonGrapher(from, to);
        if (owning == null) {
            owning = getGrapher();
        }
        IlvPoint[] points = getPoints(true);
        for (IlvPoint p : points) {
            owning.getTopLevelTransformer().inverse(p);
        }
        clear();
        IlvLinkImage link = _factory.createAndConnectLink(owning, from, to, points);
        if (link != null) {
            _factory.initializeNewObject(_task.getDiagramContext(), _task.getPaletteItem(), owning, link);
            owning.setSelectionAdjusting(true);
            owning.deSelectAll(true);
            owning.setSelected(link, true, true);
            owning.setSelectionAdjusting(false);
            _factory.postCreateNewObject(_task.getDiagramContext(), _task.getPaletteItem(), owning, link, false);
        }
        _task.finished(link);
    }

    private void clear() {
        _points.clear();
        _from = null;
        _to = null;
        _pressPoint = null;
    }

    /** The node under p, climbing from a non-node graphic to its enclosing managers. */
    private IlvGraphic nodeAt(IlvPoint p) {
        IlvManagerView view = getManagerView();
        IlvPoint pv = new IlvPoint(p);
        view.getTransformer().apply(pv);
        IlvGraphic g = getGrapher().getObject(pv, view, true);
        while (g != null && !isNode(g)) {
            IlvManager m = ManagerUtil.getManager(g);
            g = m != null && m.getGraphicBag() != null ? m : null;
        }
        return g;
    }

    private IlvPoint toManager(MouseEvent e) {
        IlvManagerView view = getManagerView();
        IlvPoint p = CoordUtil.awtToView(new IlvPoint(e.getX(), e.getY()), view);
        return CoordUtil.viewToManager(p, view.getManager());
    }
}
