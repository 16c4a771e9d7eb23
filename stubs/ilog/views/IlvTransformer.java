// Stand-in for the host's graphics library affine transformer.
package ilog.views;

public class IlvTransformer {
    // x' = x11*x + x12*y + x0 ; y' = x21*x + x22*y + y0
    private double x11 = 1, x12 = 0, x21 = 0, x22 = 1, x0 = 0, y0 = 0;

    public IlvTransformer() {
    }

    public IlvTransformer(double x11, double x12, double x21, double x22, double x0, double y0) {
        setValues(x11, x12, x21, x22, x0, y0);
    }

    public void setValues(double x11, double x12, double x21, double x22, double x0, double y0) {
        this.x11 = x11;
        this.x12 = x12;
        this.x21 = x21;
        this.x22 = x22;
        this.x0 = x0;
        this.y0 = y0;
    }

    public double getx11() { return x11; }
    public double getx12() { return x12; }
    public double getx21() { return x21; }
    public double getx22() { return x22; }
    public double getx0() { return x0; }
    public double gety0() { return y0; }

    /** Makes this transformer "apply t after this one": this = t o this. */
    public void compose(IlvTransformer t) {
        setValues(t.x11 * x11 + t.x12 * x21, t.x11 * x12 + t.x12 * x22,
                  t.x21 * x11 + t.x22 * x21, t.x21 * x12 + t.x22 * x22,
                  t.x11 * x0 + t.x12 * y0 + t.x0, t.x21 * x0 + t.x22 * y0 + t.y0);
    }

    public boolean computeInverse(IlvTransformer result) {
        double det = x11 * x22 - x12 * x21;
        if (det == 0) {
            return false;
        }
        double i11 = x22 / det, i12 = -x12 / det, i21 = -x21 / det, i22 = x11 / det;
        result.setValues(i11, i12, i21, i22, -(i11 * x0 + i12 * y0), -(i21 * x0 + i22 * y0));
        return true;
    }

    public IlvPoint apply(IlvPoint p) {
        double nx = x11 * p.x + x12 * p.y + x0;
        double ny = x21 * p.x + x22 * p.y + y0;
        p.x = (float) nx;
        p.y = (float) ny;
        return p;
    }

    public IlvPoint inverse(IlvPoint p) {
        IlvTransformer inv = new IlvTransformer();
        if (computeInverse(inv)) {
            inv.apply(p);
        }
        return p;
    }

    public IlvRect apply(IlvRect r) {
        transformRect(this, r);
        return r;
    }

    public IlvRect inverse(IlvRect r) {
        IlvTransformer inv = new IlvTransformer();
        if (computeInverse(inv)) {
            transformRect(inv, r);
        }
        return r;
    }

    private static void transformRect(IlvTransformer t, IlvRect r) {
        float[] xs = { r.x, r.x + r.width, r.x, r.x + r.width };
        float[] ys = { r.y, r.y, r.y + r.height, r.y + r.height };
        float minX = java.lang.Float.MAX_VALUE, minY = java.lang.Float.MAX_VALUE;
        float maxX = -java.lang.Float.MAX_VALUE, maxY = -java.lang.Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            IlvPoint p = t.apply(new IlvPoint(xs[i], ys[i]));
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        r.setRect(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public String toString() {
        return "[" + x11 + " " + x12 + " " + x21 + " " + x22 + " " + x0 + " " + y0 + "]";
    }
}
