// Stand-in for the host's graphics library point.
package ilog.views;

/**
 * Unlike the library's IlvPoint, not a Point2D.Float subclass.
 */
public class IlvPoint {
    public float x;
    public float y;

    public IlvPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public IlvPoint(IlvPoint p) {
        this(p.x, p.y);
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int yFloor() {
        return (int) Math.floor(y);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
