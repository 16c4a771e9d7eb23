// Stand-in for the host's diagram framework helpers on transformers.
package oracle.diagram.framework.transformer;

import ilog.views.IlvTransformer;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public final class TransformerUtil {
    public static final IlvTransformer IDENTITY_TRANSFORMER = new IlvTransformer();

    public static AffineTransform getAffineTransform(IlvTransformer t) {
        if (t == null) {
            return new AffineTransform();
        }
        return new AffineTransform(t.getx11(), t.getx21(), t.getx12(), t.getx22(), t.getx0(), t.gety0());
    }

    /** A length (e.g. a line width) scaled by t. */
    public static float getApplied(IlvTransformer t, float length) {
        if (t == null) {
            return length;
        }
        AffineTransform at = getAffineTransform(t);
        return (float) (length * Math.sqrt(Math.abs(at.getDeterminant())));
    }

    /** The area of shape after t. */
    public static Area getApplied(IlvTransformer t, Shape shape) {
        Area a = new Area(shape);
        if (t != null) {
            a.transform(getAffineTransform(t));
        }
        return a;
    }
}
