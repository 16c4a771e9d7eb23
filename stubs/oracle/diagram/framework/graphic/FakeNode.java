// Stand-in for the host's diagram framework placeholder node holding a loose link end.
package oracle.diagram.framework.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

import oracle.diagram.framework.manager.ManagerUtil;

/** One per manager; it is not one of the manager's objects, only set in it. */
public class FakeNode extends IlvGraphic {
    private static final String KEY = "oracle.diagram.framework.graphic.FakeNode";
    private final IlvRect position = new IlvRect();

    private FakeNode() {
    }

    /** The fake node of g (when g is a manager) or of g's manager; created if asked and missing. */
    public static FakeNode find(IlvGraphic g, boolean create) {
        IlvManager owner = g instanceof IlvManager ? (IlvManager) g : ManagerUtil.getManager(g);
        if (owner == null) {
            return null;
        }
        FakeNode fn = (FakeNode) owner.getProperty(KEY);
        if (fn == null && create) {
            fn = new FakeNode();
            fn.setGraphicBag(owner);
            owner.setProperty(KEY, fn);
        }
        return fn;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(position);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(position);
    }

    public void draw(Graphics dst, IlvTransformer t) {
        // A fake node is never drawn.
    }
}
