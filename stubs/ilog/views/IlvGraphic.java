// Stand-in for the host's graphics library graphic object.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public abstract class IlvGraphic {
    private String name;
    private IlvGraphicBag bag;
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private IlvObjectInteractor interactor;
    protected Color foreground = Color.black;
    protected Color background = Color.white;

    /** The bounds of the graphic, in the coordinates of its bag, transformed by t (t may be null). */
    public abstract IlvRect boundingBox(IlvTransformer t);

    /** Changes the geometry of the graphic by t (in the coordinates of its bag). */
    public abstract void applyTransform(IlvTransformer t);

    public abstract void draw(Graphics dst, IlvTransformer t);

    public IlvRect boundingBox() {
        return boundingBox(null);
    }

    public void translate(float dx, float dy) {
        applyTransform(new IlvTransformer(1, 0, 0, 1, dx, dy));
    }

    public void move(float x, float y) {
        IlvRect r = boundingBox(null);
        translate(x - r.x, y - r.y);
    }

    public void resize(float width, float height) {
        IlvRect r = boundingBox(null);
        double sx = r.width == 0 ? 1 : width / r.width;
        double sy = r.height == 0 ? 1 : height / r.height;
        applyTransform(new IlvTransformer(sx, 0, 0, sy, r.x - sx * r.x, r.y - sy * r.y));
    }

    public void moveResize(IlvRect rect) {
        resize(rect.width, rect.height);
        move(rect.x, rect.y);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IlvGraphicBag getGraphicBag() {
        return bag;
    }

    /** Called by a bag when the graphic is added to it (null when removed). */
    public void setGraphicBag(IlvGraphicBag bag) {
        this.bag = bag;
    }

    public void setProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public boolean removeProperty(String key) {
        return properties.remove(key) != null;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public IlvSelection makeSelection() {
        return new IlvDrawSelection(this);
    }

    public IlvObjectInteractor getObjectInteractor() {
        return interactor;
    }

    public void setObjectInteractor(IlvObjectInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public String toString() {
        String n = name != null ? " '" + name + "'" : "";
        return getClass().getSimpleName() + n + " " + boundingBox(null);
    }
}
