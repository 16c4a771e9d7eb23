// Stand-in for the host's graphics library manager of graphic objects (it can be nested as a graphic).
package ilog.views;

import ilog.views.graphic.IlvLine;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IlvManager extends IlvGraphic implements IlvGraphicBag {
    /** How far from a line, in view pixels, a point still hits it. */
    private static final float LINE_TOLERANCE = 3f;

    private final List<IlvGraphic> objects = new ArrayList<IlvGraphic>();
    private final Map<IlvGraphic, IlvSelection> selections = new LinkedHashMap<IlvGraphic, IlvSelection>();
    private boolean selectionAdjusting;
    private boolean contentsAdjusting;
    /** Bounds in the coordinates of the enclosing bag; its top-left is this manager's origin (0,0). */
    private final IlvRect frame = new IlvRect();

    public IlvManager() {
    }

    /** Wraps a list as an enumeration. */
    static IlvGraphicEnumeration enumerate(List<? extends IlvGraphic> list) {
        final Iterator<? extends IlvGraphic> it = new ArrayList<IlvGraphic>(list).iterator();
        return new IlvGraphicEnumeration() {
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            public IlvGraphic nextElement() {
                return it.next();
            }
        };
    }

    // ---- bag ----

    public void addObject(IlvGraphic g, boolean redraw) {
        if (objects.contains(g)) {
            return;
        }
        if (g.getGraphicBag() != null) {
            g.getGraphicBag().removeObject(g, false);
        }
        objects.add(g);
        g.setGraphicBag(this);
    }

    public void removeObject(IlvGraphic g, boolean redraw) {
        if (objects.remove(g)) {
            selections.remove(g);
            g.setGraphicBag(null);
        }
    }

    public IlvGraphic getObject(String name) {
        for (IlvGraphic g : objects) {
            if (name.equals(g.getName())) {
                return g;
            }
        }
        for (IlvGraphic g : objects) {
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
     * The topmost object under p (p in view coordinates), descending into nested managers if traverse.
     * A line is hit within a small tolerance around it.
     */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view, boolean traverse) {
        IlvTransformer t = getDrawingTransformer(view);
        for (int i = objects.size() - 1; i >= 0; i--) {
            IlvGraphic g = objects.get(i);
            IlvRect box = g.boundingBox(t);
            if (g instanceof IlvLine) {
                box.setRect(box.x - LINE_TOLERANCE, box.y - LINE_TOLERANCE,
                            box.width + 2 * LINE_TOLERANCE, box.height + 2 * LINE_TOLERANCE);
            }
            if (box.contains(p)) {
                if (traverse && g instanceof IlvManager) {
                    IlvGraphic inner = ((IlvManager) g).getObject(p, view, true);
                    if (inner != null) {
                        return inner;
                    }
                }
                return g;
            }
        }
        return null;
    }

    public IlvGraphicEnumeration getObjects(boolean traverse) {
        List<IlvGraphic> all = new ArrayList<IlvGraphic>();
        collect(all, traverse);
        return enumerate(all);
    }

    private void collect(List<IlvGraphic> all, boolean traverse) {
        for (IlvGraphic g : objects) {
            all.add(g);
            if (traverse && g instanceof IlvManager) {
                ((IlvManager) g).collect(all, true);
            }
        }
    }

    public void applyToObject(IlvGraphic g, IlvApplyObject f, Object arg, boolean redraw) {
        f.apply(g, arg);
    }

    public void reshapeObject(IlvGraphic g, IlvRect rect, boolean redraw) {
        applyToObject(g, new IlvApplyObject() {
            public void apply(IlvGraphic graphic, Object r) {
                graphic.moveResize((IlvRect) r);
            }
        }, new IlvRect(rect), redraw);
    }

    /** Puts g above the other objects of this manager. */
    public void bringToFront(IlvGraphic g) {
        if (objects.remove(g)) {
            objects.add(g);
        }
    }

    /** Every graphic moves here: the plug-in only ever makes graphics movable. */
    public void setMovable(IlvGraphic g, boolean movable) {
    }

    public void setContentsAdjusting(boolean adjusting) {
        contentsAdjusting = adjusting;
    }

    public boolean isContentsAdjusting() {
        return contentsAdjusting;
    }

    public void reDraw() {
        // Painting is not rebuilt.
    }

    // ---- selection ----

    public void setSelected(IlvGraphic g, boolean select, boolean redraw) {
        if (select && !selections.containsKey(g) && objects.contains(g)) {
            selections.put(g, g.makeSelection());
        } else if (!select) {
            selections.remove(g);
        }
    }

    public boolean isSelected(IlvGraphic g) {
        return selections.containsKey(g);
    }

    public IlvSelection getSelection(IlvGraphic g) {
        return selections.get(g);
    }

    public IlvGraphicEnumeration getSelectedObjects() {
        return enumerate(new ArrayList<IlvGraphic>(selections.keySet()));
    }

    public void deSelectAll(boolean redraw) {
        selections.clear();
    }

    public void deSelectAll(boolean traverse, boolean redraw) {
        deSelectAll(redraw);
        if (traverse) {
            for (IlvGraphic g : objects) {
                if (g instanceof IlvManager) {
                    ((IlvManager) g).deSelectAll(true, redraw);
                }
            }
        }
    }

    public void setSelectionAdjusting(boolean adjusting) {
        selectionAdjusting = adjusting;
    }

    public boolean isSelectionAdjusting() {
        return selectionAdjusting;
    }

    // ---- coordinates ----

    /** Maps this manager's coordinates to those of the top manager. */
    public IlvTransformer getTopLevelTransformer() {
        IlvTransformer t = new IlvTransformer();
        IlvManager m = this;
        while (m.getGraphicBag() != null) {
            t.compose(new IlvTransformer(1, 0, 0, 1, m.frame.x, m.frame.y));
            m = managerOf(m.getGraphicBag());
            if (m == null) {
                break;
            }
        }
        return t;
    }

    /** Maps this manager's coordinates to the view's. */
    public IlvTransformer getDrawingTransformer(IlvManagerView view) {
        IlvTransformer t = getTopLevelTransformer();
        if (view != null && view.getTransformer() != null) {
            t.compose(view.getTransformer());
        }
        return t;
    }

    private static IlvManager managerOf(IlvGraphicBag bag) {
        while (bag != null && !(bag instanceof IlvManager)) {
            bag = bag.getGraphicBag();
        }
        return (IlvManager) bag;
    }

    // ---- as a graphic ----

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(frame);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    /** Sets the frame's size; the contents keep their own coordinates. */
    @Override
    public void resize(float width, float height) {
        frame.width = width;
        frame.height = height;
    }

    /** Moves or resizes the frame; the contents keep their own coordinates. */
    public void applyTransform(IlvTransformer t) {
        t.apply(frame);
    }

    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
