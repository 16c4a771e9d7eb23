// Stand-in for the host's graphics library selection object.
package ilog.views;

import java.awt.Graphics;

public abstract class IlvSelection extends IlvGraphic {
    private final IlvGraphic object;

    protected IlvSelection(IlvGraphic object) {
        this.object = object;
    }

    public IlvGraphic getObject() {
        return object;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return object.boundingBox(t);
    }

    /** A selection follows its object; it is not moved on its own. */
    public void applyTransform(IlvTransformer t) {
    }

    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
