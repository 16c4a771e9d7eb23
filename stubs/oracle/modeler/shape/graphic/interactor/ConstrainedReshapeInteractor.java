// Stand-in for the host's modeler interactor that reshapes a selected graphic by its active handles.
package oracle.modeler.shape.graphic.interactor;

import ilog.views.IlvDrawSelection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.manager.ManagerUtil;

/**
 * Press on an active handle, drag, release: on release the graphic is reshaped (a graphic with a
 * minimum size to no less than it) through preReshapeObject, reshapeObject and postReshapeObject,
 * then handleButtonUp finishes.
 */
public class ConstrainedReshapeInteractor extends IlvObjectInteractor {
    private static final float HANDLE_SIZE = 4f;

    private boolean pivotAllowed = true;
    private int handle = -1;
    private IlvRect startRect;

    public void setPivotAllowed(boolean allowed) {
        pivotAllowed = allowed;
    }

    public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
        if (!(obj instanceof IlvDrawSelection) || !(event instanceof MouseEvent)) {
            return false;
        }
        IlvDrawSelection sel = (IlvDrawSelection) obj;
        MouseEvent me = (MouseEvent) event;
        switch (me.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            IlvTransformer t = toView(sel.getObject(), context);
            for (int i = 0; i < sel.getHandlesCardinal(); i++) {
                ConstrainedDrawSelection.HandleType type = sel instanceof ConstrainedDrawSelection
                    ? ((ConstrainedDrawSelection) sel).getHandleType(i) : ConstrainedDrawSelection.HandleType.ACTIVE;
                IlvPoint h = sel.getHandle(i, t);
                if (type == ConstrainedDrawSelection.HandleType.ACTIVE
                    && Math.abs(h.x - me.getX()) <= HANDLE_SIZE && Math.abs(h.y - me.getY()) <= HANDLE_SIZE) {
                    handle = i;
                    startRect = sel.getObject().boundingBox(null);
                    getAllAffectedGraphics(sel.getObject(), new HashSet<IlvGraphic>());
                    return true;
                }
            }
            return false;
        case MouseEvent.MOUSE_DRAGGED:
            return handle >= 0;
        case MouseEvent.MOUSE_RELEASED:
            return handleButtonUp(sel, me, context);
        default:
            return false;
        }
    }

    /** Reshapes the selected graphic to follow the released handle. */
    protected boolean handleButtonUp(IlvDrawSelection sel, MouseEvent me, IlvObjectInteractorContext context) {
        if (handle < 0) {
            return false;
        }
        IlvGraphic g = sel.getObject();
        IlvPoint p = new IlvPoint(me.getX(), me.getY());
        toView(g, context).inverse(p);
        IlvRect newRect = newRect(startRect, handle, p, pivotAllowed && me.isControlDown());
        atLeastMinimum(g, newRect, handle);
        IlvRect oldRect = g.boundingBox(null);
        handle = -1;
        startRect = null;
        preReshapeObject(g, oldRect, newRect);
        reshapeObject(g, newRect);
        postReshapeObject(g, oldRect, newRect);
        return true;
    }

    protected void reshapeObject(IlvGraphic graphic, IlvRect rect) {
        IlvGraphicBag bag = graphic.getGraphicBag();
        if (bag != null) {
            bag.reshapeObject(graphic, rect, true);
        } else {
            graphic.moveResize(rect);
        }
    }

    protected void preReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect) {
    }

    protected void postReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect) {
    }

    /** Adds the graphics that change with reshapeGraphic: the links that end on it. */
    protected void getAllAffectedGraphics(IlvGraphic reshapeGraphic, Set<IlvGraphic> allGraphics) {
        IlvManager mgr = ManagerUtil.getManager(reshapeGraphic);
        if (mgr instanceof IlvGrapher) {
            IlvGrapher grapher = (IlvGrapher) mgr;
            for (IlvGraphicEnumeration e = grapher.getLinksFrom(reshapeGraphic); e.hasMoreElements();) {
                allGraphics.add(e.nextElement());
            }
            for (IlvGraphicEnumeration e = grapher.getLinksTo(reshapeGraphic); e.hasMoreElements();) {
                allGraphics.add(e.nextElement());
            }
        }
    }

    /**
     * A graphic with a minimum size (a container, or any graphic with getMinimumSize(DimensionFloat))
     * is not made smaller than it; the edge opposite the handle stays.
     */
    private static void atLeastMinimum(IlvGraphic g, IlvRect r, int handle) {
        DimensionFloat min;
        try {
            min = (DimensionFloat) g.getClass().getMethod("getMinimumSize", DimensionFloat.class)
                .invoke(g, new DimensionFloat());
        } catch (NoSuchMethodException e) {
            return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (r.width < min.width) {
            if (handle == 0 || handle == 3 || handle == 5) {
                r.x = r.x + r.width - min.width;
            }
            r.width = min.width;
        }
        if (r.height < min.height) {
            if (handle == 0 || handle == 1 || handle == 2) {
                r.y = r.y + r.height - min.height;
            }
            r.height = min.height;
        }
    }

    private static IlvTransformer toView(IlvGraphic g, IlvObjectInteractorContext context) {
        IlvManager mgr = ManagerUtil.getManager(g);
        IlvTransformer t = mgr != null ? mgr.getTopLevelTransformer() : new IlvTransformer();
        if (context != null && context.getTransformer() != null) {
            t.compose(context.getTransformer());
        }
        return t;
    }

    private static IlvRect newRect(IlvRect r, int handle, IlvPoint p, boolean pivot) {
        float x1 = r.x, y1 = r.y, x2 = r.x + r.width, y2 = r.y + r.height;
        float cx = r.x + r.width / 2, cy = r.y + r.height / 2;
        if (handle == 0 || handle == 3 || handle == 5) {
            x1 = Math.min(p.x, x2 - 1);
            if (pivot) {
                x2 = 2 * cx - x1;
            }
        }
        if (handle == 2 || handle == 4 || handle == 7) {
            x2 = Math.max(p.x, x1 + 1);
            if (pivot) {
                x1 = 2 * cx - x2;
            }
        }
        if (handle == 0 || handle == 1 || handle == 2) {
            y1 = Math.min(p.y, y2 - 1);
            if (pivot) {
                y2 = 2 * cy - y1;
            }
        }
        if (handle == 5 || handle == 6 || handle == 7) {
            y2 = Math.max(p.y, y1 + 1);
            if (pivot) {
                y1 = 2 * cy - y2;
            }
        }
        return new IlvRect(x1, y1, x2 - x1, y2 - y1);
    }
}
