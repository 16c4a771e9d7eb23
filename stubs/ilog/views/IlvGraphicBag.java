// Stand-in for the host's graphics library container of graphic objects.
package ilog.views;

public interface IlvGraphicBag {
    void removeObject(IlvGraphic g, boolean redraw);

    /** The object with this name, searched also inside nested bags. */
    IlvGraphic getObject(String name);

    void applyToObject(IlvGraphic g, IlvApplyObject f, Object arg, boolean redraw);

    void reshapeObject(IlvGraphic g, IlvRect rect, boolean redraw);

    IlvGraphicBag getGraphicBag();
}
