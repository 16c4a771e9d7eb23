// Stand-in for the host's modeler interactor that creates a palette item's node by click or drag.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.CreateDefaultNodeHandler;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.modeler.util.CoordUtil;

/**
 * Press sets the start point, drags set the opposite corner, release creates the node: a dragged
 * rectangle, or the factory's preferred size at the start point for a plain click.
 */
public class ModelerMakeNodeInteractor extends IlvManagerViewInteractor {
    private final PaletteTask _task;
    private final NodeItemFactory _factory;
    private boolean _creationInSubManagersAllowed = true;
    private IlvPoint _pressPoint;
    private IlvPoint _dragPoint;

    public ModelerMakeNodeInteractor(PaletteTask task, NodeItemFactory factory) {
        _task = task;
        _factory = factory;
    }

    /** The rubber band's look: it is not painted here, so none of it is kept. */
    public void setFillOn(boolean on) {
    }

    public void setStrokeOn(boolean on) {
    }

    public void setForeground(Color c) {
    }

    public void setBackground(Color c) {
    }

    public void setCreationInSubManagersAllowed(boolean allowed) {
        _creationInSubManagersAllowed = allowed;
    }

    @Override
    protected void detach() {
        super.detach();
        _pressPoint = null;
        _dragPoint = null;
    }

    /** The press point, in the coordinates of the view's manager. */
    protected IlvPoint getStartPoint() {
        return _pressPoint;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            handleButtonDown(e);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            handleButtonUp(e);
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            handleButtonDragged(e);
        }
    }

    protected boolean handleButtonDown(MouseEvent event) {
        _pressPoint = toManager(event);
        _dragPoint = null;
        return true;
    }

    protected boolean handleButtonDragged(MouseEvent event) {
        if (_pressPoint == null) {
            return false;
        }
        _dragPoint = toManager(event);
        return true;
    }

    protected boolean handleButtonUp(MouseEvent event) {
        if (_pressPoint == null) {
            return false;
        }
        IlvPoint start = new IlvPoint(getStartPoint());
        IlvRect r;
        if (_dragPoint != null && (Math.abs(_dragPoint.x - start.x) >= 2 || Math.abs(_dragPoint.y - start.y) >= 2)) {
            r = new IlvRect(Math.min(start.x, _dragPoint.x), Math.min(start.y, _dragPoint.y),
                            Math.abs(_dragPoint.x - start.x), Math.abs(_dragPoint.y - start.y));
        } else {
            Dimension d = _factory.getPreferredSize();
            r = new IlvRect(start.x, start.y, d == null ? 0 : d.width, d == null ? 0 : d.height);
        }
        _pressPoint = null;
        _dragPoint = null;
        IlvManager mgr = targetManager(start);
        mgr.getTopLevelTransformer().inverse(r);
        IlvGraphic g = _factory.createObject(r);
        if (g != null) {
            CreateDefaultNodeHandler.addNode(_factory, _task.getDiagramContext(), _task.getPaletteItem(), mgr, g, false);
        }
        _task.finished(g);
        return true;
    }

    /** The view's manager, or with sub-manager creation the innermost manager under p. */
    private IlvManager targetManager(IlvPoint p) {
        IlvManagerView view = getManagerView();
        IlvManager top = view.getManager();
        if (!_creationInSubManagersAllowed) {
            return top;
        }
        IlvPoint pv = new IlvPoint(p);
        view.getTransformer().apply(pv);
        IlvGraphic g = top.getObject(pv, view, true);
        while (g != null && !(g instanceof IlvManager)) {
            g = ManagerUtil.getManager(g);
        }
        return g == null ? top : (IlvManager) g;
    }

    private IlvPoint toManager(MouseEvent e) {
        IlvManagerView view = getManagerView();
        IlvPoint p = CoordUtil.awtToView(new IlvPoint(e.getX(), e.getY()), view);
        return CoordUtil.viewToManager(p, view.getManager());
    }
}
