// Stand-in for the host's graphics library selection drawn with handles around its object.
package ilog.views;

public class IlvDrawSelection extends IlvSelection {
    public IlvDrawSelection(IlvGraphic object) {
        super(object);
    }

    public int getHandlesCardinal() {
        return 8;
    }

    /** Handles in reading order: 0 1 2 on the top edge, 3 4 on the sides, 5 6 7 on the bottom edge. */
    public IlvPoint getHandle(int index, IlvTransformer t) {
        IlvRect r = getObject().boundingBox(t);
        float[] fx = { 0, 0.5f, 1, 0, 1, 0, 0.5f, 1 };
        float[] fy = { 0, 0, 0, 0.5f, 0.5f, 1, 1, 1 };
        return new IlvPoint(r.x + fx[index] * r.width, r.y + fy[index] * r.height);
    }
}
