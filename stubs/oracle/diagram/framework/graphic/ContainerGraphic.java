// Stand-in for the host's diagram framework graphic made of child graphics laid out in its bounds.
package oracle.diagram.framework.graphic;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.layout.ListConstraint;
import oracle.diagram.framework.graphic.layout.ListLayout;

/** Children are in the same coordinates as the container itself. */
public class ContainerGraphic extends IlvGraphic implements IlvGraphicBag {
    private final List<IlvGraphic> children = new ArrayList<IlvGraphic>();
    private final Map<IlvGraphic, ListConstraint> constraints = new HashMap<IlvGraphic, ListConstraint>();
    private final IlvRect bounds = new IlvRect();
    private boolean sized;
    private ListLayout layout;

    public void setLayout(ListLayout layout) {
        this.layout = layout;
    }

    /** Nothing here differs for a top-level container. */
    public void setTopLevel(boolean topLevel) {
    }

    public void addContent(IlvGraphic g) {
        addContent(g, null);
    }

    public void addContent(IlvGraphic g, ListConstraint constraint) {
        children.add(g);
        if (constraint != null) {
            constraints.put(g, constraint);
        }
        g.setGraphicBag(this);
        if (sized) {
            doLayout();
        } else {
            IlvRect u = null;
            for (IlvGraphic c : children) {
                IlvRect b = c.boundingBox(null);
                if (u == null) {
                    u = b;
                } else {
                    u.add(b);
                }
            }
            DimensionFloat min = getMinimumSize(new DimensionFloat());
            bounds.setRect(u.x, u.y, Math.max(u.width, min.width), Math.max(u.height, min.height));
            doLayout();
        }
    }

    public List<IlvGraphic> getChildren() {
        return new ArrayList<IlvGraphic>(children);
    }

    public IlvGraphic getChildren(int index) {
        return children.get(index);
    }

    public ListConstraint getConstraint(IlvGraphic g) {
        return constraints.get(g);
    }

    public void doLayout() {
        if (layout != null) {
            layout.layout(this, new IlvRect(bounds));
        }
    }

    /** Fills min with the smallest size that holds the laid-out children, and returns it. */
    public DimensionFloat getMinimumSize(DimensionFloat min) {
        DimensionFloat d = min != null ? min : new DimensionFloat();
        DimensionFloat need = layout != null ? layout.getMinimumSize(this) : new DimensionFloat();
        d.width = need.width;
        d.height = need.height;
        return d;
    }

    // ---- bag ----

    public void removeObject(IlvGraphic g, boolean redraw) {
        if (children.remove(g)) {
            constraints.remove(g);
            g.setGraphicBag(null);
        }
    }

    public IlvGraphic getObject(String name) {
        for (IlvGraphic g : children) {
            if (name.equals(g.getName())) {
                return g;
            }
        }
        for (IlvGraphic g : children) {
            if (g instanceof IlvGraphicBag) {
                IlvGraphic found = ((IlvGraphicBag) g).getObject(name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This stub ignores the redraw flag here, in removeObject and in reshapeObject, so nothing is
     * repainted. A JViews IlvGraphicBag repaints the affected object when the flag is true.
     */
    public void applyToObject(IlvGraphic g, IlvApplyObject f, Object arg, boolean redraw) {
        f.apply(g, arg);
    }

    public void reshapeObject(IlvGraphic g, IlvRect rect, boolean redraw) {
        g.moveResize(rect);
    }

    // ---- geometry ----

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(bounds);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    /** With a layout, the children are laid out again in the new size. */
    @Override
    public void resize(float width, float height) {
        if (layout == null && bounds.width > 0 && bounds.height > 0) {
            super.resize(width, height);
            return;
        }
        bounds.width = width;
        bounds.height = height;
        sized = true;
        doLayout();
    }

    public void applyTransform(IlvTransformer t) {
        IlvRect nb = new IlvRect(bounds);
        t.apply(nb);
        boolean sameSize = nb.width == bounds.width && nb.height == bounds.height;
        bounds.setRect(nb);
        sized = true;
        if (layout == null || sameSize) {
            for (IlvGraphic c : children) {
                c.applyTransform(t);
            }
        } else {
            doLayout();
        }
    }

    public void draw(Graphics dst, IlvTransformer t) {
        Graphics2D g2d = (Graphics2D) dst.create();
        g2d.clip(calculateClipArea(dst, t));
        drawImpl(g2d, boundingBox(t), t);
        g2d.dispose();
    }

    protected void drawImpl(Graphics2D g2d, IlvRect clipRect, IlvTransformer t) {
        for (IlvGraphic c : children) {
            c.draw(g2d, t);
        }
    }

    protected Area calculateClipArea(Graphics g, IlvTransformer t) {
        return new Area(boundingBox(t));
    }
}
