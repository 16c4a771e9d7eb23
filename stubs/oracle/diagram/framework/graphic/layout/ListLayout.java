// Stand-in for the host's diagram framework layout stacking a container's graphics top to bottom.
package oracle.diagram.framework.graphic.layout;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.ContainerGraphic;
import oracle.diagram.framework.graphic.DerivedShapeOutline;

/** Outlines fill the whole container; the other graphics are stacked inside the margins. */
public class ListLayout {
    private final int top;
    private final int left;
    private final int bottom;
    private final int right;

    public ListLayout() {
        this(0, 0, 0, 0);
    }

    public ListLayout(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public void layout(ContainerGraphic c, IlvRect r) {
        float innerX = r.x + left;
        float innerW = Math.max(0, r.width - left - right);
        float y = r.y + top;
        for (IlvGraphic g : c.getChildren()) {
            if (g instanceof DerivedShapeOutline) {
                g.moveResize(new IlvRect(r));
                continue;
            }
            DimensionFloat pref = preferredSize(g);
            ListConstraint lc = c.getConstraint(g);
            boolean fill = lc != null && lc.getFill() == Fill.HORIZONTAL;
            boolean center = lc != null && lc.getAnchor() == Anchor.CENTER;
            float w = fill ? innerW : pref.width;
            float x = center && !fill ? innerX + (innerW - w) / 2 : innerX;
            g.moveResize(new IlvRect(x, y, w, pref.height));
            y += pref.height;
        }
    }

    public DimensionFloat getMinimumSize(ContainerGraphic c) {
        DimensionFloat d = new DimensionFloat();
        for (IlvGraphic g : c.getChildren()) {
            if (!(g instanceof DerivedShapeOutline)) {
                DimensionFloat pref = preferredSize(g);
                d.width = Math.max(d.width, pref.width);
                d.height += pref.height;
            }
        }
        d.width += left + right;
        d.height += top + bottom;
        return d;
    }

    private static DimensionFloat preferredSize(IlvGraphic g) {
        if (g instanceof ContainerGraphic) {
            return ((ContainerGraphic) g).getMinimumSize(new DimensionFloat());
        }
        IlvRect b = g.boundingBox(null);
        return new DimensionFloat(b.width, b.height);
    }
}
