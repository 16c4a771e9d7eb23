// Stand-in for the host's modeler diagram plugin that highlights graphics of a view.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.modeler.config.ModelerConfig;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;

/** Records which graphics are highlighted (with their highlight bounds) and prints every change. */
public class ShapeHighlighter {
    private final Map<IlvGraphic, IlvRect> _highlighted = new LinkedHashMap<IlvGraphic, IlvRect>();
    private boolean _enabled = true;
    private boolean _showing = true;

    /** Highlights are recorded, not drawn on the view. */
    public ShapeHighlighter(IlvManagerView view) {
    }

    /** While disabled, requests to highlight a graphic are ignored (unhighlighting still works). */
    public void setHighlightGraphicEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public void hideHighlighters(boolean redraw) {
        _showing = false;
    }

    public void showHighlighters(boolean redraw) {
        _showing = true;
    }

    /** Host entry point (hover): highlights g, with the bounds its config's HighlightHelper gives. */
    public void highlightGraphic(IlvGraphic g, boolean redraw) {
        if (!_enabled || g == null || _highlighted.containsKey(g)) {
            return;
        }
        IlvRect bounds = g.boundingBox();
        ModelerConfig config = ModelerConfig.getConfig(g);
        HighlightHelper helper = config == null ? null
            : config.getExtension(HighlightHelper.class);
        if (helper != null) {
            IlvRect r = new IlvRect();
            if (helper.calcHighlightingBounds(g, r)) {
                bounds = r;
            }
        }
        _highlighted.put(g, bounds);
        System.out.println("highlight " + label(g) + " on" + (_showing ? "" : " (hidden)"));
    }

    public void unhighlightGraphic(IlvGraphic g, boolean redraw) {
        if (g != null && _highlighted.remove(g) != null) {
            System.out.println("highlight " + label(g) + " off");
        }
    }

    public boolean isHighlighted(IlvGraphic g) {
        return _highlighted.containsKey(g);
    }

    /** The highlight bounds of g, or null when g is not highlighted. */
    public IlvRect getHighlightingBounds(IlvGraphic g) {
        IlvRect r = _highlighted.get(g);
        return r == null ? null : new IlvRect(r);
    }

    /** Removes every highlight. */
    public void reset() {
        List<IlvGraphic> all = new ArrayList<IlvGraphic>(_highlighted.keySet());
        for (IlvGraphic g : all) {
            unhighlightGraphic(g, false);
        }
    }

    /** The graphic's name, else the name of the model element it shows, else its kind. */
    static String label(IlvGraphic g) {
        String name = g.getName();
        if (name != null && name.length() > 0) {
            return name;
        }
        ElementReference ref = ElementReferenceManager.getElementReference(g);
        Object element = ref == null ? null : ref.get(null);
        if (element instanceof FacilityObject) {
            CMOFProperty p = ((CMOFClass) ((FacilityObject) element).get(MOFObject.META_CLASS)).findProperty("name");
            Object n = p == null ? null : ((FacilityObject) element).get(p);
            if (n != null) {
                return n.toString();
            }
        }
        return g.getClass().getSimpleName();
    }
}
