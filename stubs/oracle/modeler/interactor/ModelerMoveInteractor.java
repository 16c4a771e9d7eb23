// Stand-in for the host's modeler interactor that moves the selected graphics of a diagram view.
package oracle.modeler.interactor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.util.CoordUtil;

/**
 * A drag (press, release) moves the view's selected graphics by the mouse delta. The move asks, in
 * this order: MoveConnection (graphics dragged along), MoveConstraint (per-graphic vector),
 * TranslatorHelper getAffectedGraphics, translateGraphic (or a plain translate), translationComplete.
 * The helpers come from the graphic's config, else from the config of an enclosing manager.
 */
public class ModelerMoveInteractor extends IlvManagerViewInteractor {
    private IlvPoint _pressPoint;

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            _pressPoint = toManager(e);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && _pressPoint != null) {
            IlvPoint p = toManager(e);
            List<IlvGraphic> selected = new ArrayList<IlvGraphic>();
            for (IlvGraphicEnumeration en = getManagerView().getManager().getSelectedObjects(); en.hasMoreElements(); ) {
                selected.add(en.nextElement());
            }
            move(selected, p.x - _pressPoint.x, p.y - _pressPoint.y);
            _pressPoint = null;
        }
    }

    /** Host entry point: moves the graphics (and what they drag along) by dx, dy. */
    public static Set<IlvGraphic> move(Collection<IlvGraphic> graphics, float dx, float dy) {
        final Set<IlvGraphic> moving = new LinkedHashSet<IlvGraphic>(graphics);
        for (IlvGraphic g : new ArrayList<IlvGraphic>(graphics)) {
            MoveConnection mc = extension(g, MoveConnection.class, false);
            if (mc != null) {
                mc.getConnectedGraphicsForMove(g, moving);
            }
        }
        List<IlvGraphic> all = new ArrayList<IlvGraphic>(moving);
        Map<IlvGraphic, DimensionFloat> vectors = new LinkedHashMap<IlvGraphic, DimensionFloat>();
        for (IlvGraphic g : all) {
            MoveConstraint c = extension(g, MoveConstraint.class, false);
            vectors.put(g, c == null ? new DimensionFloat(dx, dy) : c.getConstrainedMoveVector(g, moving, dx, dy));
        }
        Set<TranslatorHelper> helpers = new LinkedHashSet<TranslatorHelper>();
        for (IlvGraphic g : all) {
            TranslatorHelper h = extension(g, TranslatorHelper.class, true);
            if (h != null && helpers.add(h)) {
                h.getAffectedGraphics(moving, new LinkedHashSet<IlvGraphic>());
            }
        }
        for (final IlvGraphic g : all) {
            final DimensionFloat v = vectors.get(g);
            final TranslatorHelper h = extension(g, TranslatorHelper.class, true);
            IlvManager mgr = ManagerUtil.getManager(g);
            IlvApplyObject fn = new IlvApplyObject() {
                public void apply(IlvGraphic graphic, Object arg) {
                    if (h != null && h.canTranslateGraphic(graphic)) {
                        h.translateGraphic(graphic, moving, v.width, v.height);
                    } else {
                        graphic.translate(v.width, v.height);
                    }
                }
            };
            if (mgr != null) {
                mgr.applyToObject(g, fn, null, true);
            } else {
                fn.apply(g, null);
            }
        }
        for (IlvGraphic g : all) {
            TranslatorHelper h = extension(g, TranslatorHelper.class, true);
            if (h != null && h.canTranslateGraphic(g)) {
                h.translationComplete(g, moving);
            }
        }
        return moving;
    }

    private static <T> T extension(IlvGraphic g, Class<T> key, boolean fromEnclosing) {
        for (IlvGraphic c = g; c != null; c = fromEnclosing ? ManagerUtil.getManager(c) : null) {
            ModelerConfig config = ModelerConfig.getConfig(c);
            T ext = config == null ? null : config.getExtension(key);
            if (ext != null) {
                return ext;
            }
        }
        return null;
    }

    private IlvPoint toManager(MouseEvent e) {
        IlvManagerView view = getManagerView();
        return CoordUtil.viewToManager(CoordUtil.awtToView(new IlvPoint(e.getX(), e.getY()), view), view.getManager());
    }
}
