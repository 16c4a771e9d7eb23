package example;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvSelection;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.ide.palette2.PaletteItem;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.shape.config.ShapeConfig;

/** The host's part in a user's gestures on an open diagram: palette tools and mouse events. */
class Gestures {
    private Gestures() {
    }

    /** The words of a command from index from on, joined by spaces ("" when there are none). */
    static String join(String[] w, int from) {
        return from >= w.length ? "" : String.join(" ", Arrays.asList(w).subList(from, w.length));
    }

    /** The palette handler of the config with that id (e.g. "Lifeline"). */
    static PaletteItemHandler handler(Diagram d, String shapeId) {
        ModelerConfig root = d.context.getRootConfig();
        ShapeConfig c = (ShapeConfig) root.findConfigByFullId(root.getId() + "/" + shapeId);
        return c.getPaletteItemHandler(d.context);
    }

    /** Arms the palette item and clicks (press and release) at each view point in turn. */
    static PaletteTask click(Diagram d, String shapeId, float[]... points) {
        PaletteTask task = handler(d, shapeId).activate(d.context, new PaletteItem());
        for (float[] p : points) {
            mouse(d, MouseEvent.MOUSE_PRESSED, p[0], p[1]);
            mouse(d, MouseEvent.MOUSE_RELEASED, p[0], p[1]);
        }
        d.flush();
        return task;
    }

    /** Presses at from, drags to to and releases there, with the armed tool or the selection. */
    static void drag(Diagram d, float[] from, float[] to) {
        mouse(d, MouseEvent.MOUSE_PRESSED, from[0], from[1]);
        mouse(d, MouseEvent.MOUSE_DRAGGED, to[0], to[1]);
        mouse(d, MouseEvent.MOUSE_RELEASED, to[0], to[1]);
        d.flush();
    }

    static void mouse(Diagram d, int id, float x, float y) {
        IlvManagerView view = d.context.getManagerView();
        view.dispatchToInteractor(event(view, id, x, y));
    }

    /** Selects g and drags its selection's handle at the view point (x, y) by dx, dy. */
    static void dragHandle(Diagram d, IlvGraphic g, float x, float y, float dx, float dy) {
        LifelineGestures.select(d, g);
        IlvSelection sel = ((IlvManager) g.getGraphicBag()).getSelection(g);
        IlvManagerView view = d.context.getManagerView();
        IlvObjectInteractor oi = sel.getObjectInteractor();
        oi.processEvent(sel, event(view, MouseEvent.MOUSE_PRESSED, x, y), view);
        oi.processEvent(sel, event(view, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy), view);
        oi.processEvent(sel, event(view, MouseEvent.MOUSE_RELEASED, x + dx, y + dy), view);
        d.flush();
    }

    /** A left-button mouse event at the view point (x, y). */
    static MouseEvent event(IlvManagerView view, int id, float x, float y) {
        return new MouseEvent(view, id, System.currentTimeMillis(),
                              id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                              Math.round(x), Math.round(y), 1, false, MouseEvent.BUTTON1);
    }
}
