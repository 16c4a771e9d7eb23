// Stand-in for the host's graphics library straight line.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

public class IlvLine extends IlvGraphic {
    private final IlvPoint from;
    private final IlvPoint to;
    private float lineWidth;

    public IlvLine(IlvPoint from, IlvPoint to) {
        this.from = new IlvPoint(from);
        this.to = new IlvPoint(to);
    }

    public IlvPoint getFrom() {
        return new IlvPoint(from);
    }

    public IlvPoint getTo() {
        return new IlvPoint(to);
    }

    public void setFrom(IlvPoint p) {
        from.setLocation(p.x, p.y);
    }

    public void setTo(IlvPoint p) {
        to.setLocation(p.x, p.y);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvPoint a = getFrom();
        IlvPoint b = getTo();
        if (t != null) {
            t.apply(a);
            t.apply(b);
        }
        return new IlvRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(from);
        t.apply(to);
    }

    /**
     * Draws nothing in this stub, whereas the library's IlvLine paints the segment between its two
     * ends.
     */
    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
