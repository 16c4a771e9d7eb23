// Stand-in for the host's diagram framework outline shape drawn as the border of a container.
package oracle.diagram.framework.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;
import ilog.views.linkconnector.IlvShapePath;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.PathIterator;

import oracle.diagram.framework.transformer.TransformerUtil;

public class DerivedShapeOutline extends IlvGraphic implements IlvShapePath {
    protected IlvRect _bounds;
    private boolean fillOn;
    private boolean gradientFillOn;
    private float thickness = 1f;

    public DerivedShapeOutline(IlvRect rect) {
        _bounds = new IlvRect(rect);
    }

    public DerivedShapeOutline(DerivedShapeOutline source) {
        _bounds = new IlvRect(source._bounds);
        fillOn = source.fillOn;
        gradientFillOn = source.gradientFillOn;
        thickness = source.thickness;
        foreground = source.foreground;
        background = source.background;
    }

    public DerivedShapeOutline(IlvInputStream stream) throws IlvReadFileException {
        _bounds = stream.readRect("bounds");
    }

    /** The outline, in the coordinates of the graphic's bag. */
    public Shape getShape() {
        return new IlvRect(_bounds);
    }

    public PathIterator getShapePath(IlvTransformer t) {
        return getShape().getPathIterator(TransformerUtil.getAffineTransform(t));
    }

    public void setFillOn(boolean on) {
        fillOn = on;
    }

    public void setGradientFillOn(boolean on) {
        gradientFillOn = on;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public Color getBackground() {
        return background;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(_bounds);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    @Override
    public void resize(float width, float height) {
        _bounds.width = width;
        _bounds.height = height;
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(_bounds);
    }

    /**
     * This stub draws nothing, so the fill, gradient and thickness settings never show on screen,
     * whereas a real outline graphic paints its shape.
     */
    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
