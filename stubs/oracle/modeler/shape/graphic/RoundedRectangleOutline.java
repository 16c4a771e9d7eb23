// Stand-in for the host's modeler outline with rounded corners.
package oracle.modeler.shape.graphic;

import ilog.views.IlvRect;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import oracle.diagram.framework.graphic.DerivedShapeOutline;

public class RoundedRectangleOutline extends DerivedShapeOutline {
    private int radius;

    public RoundedRectangleOutline(IlvRect rect) {
        super(rect);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public Shape getShape() {
        return new RoundRectangle2D.Float(_bounds.x, _bounds.y, _bounds.width, _bounds.height, 2 * radius, 2 * radius);
    }
}
