// Stand-in for the host's modeler helper that drives a ShapeHighlighter and undoes its own highlights.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ShapeHighlighterDecorator {
    private final ShapeHighlighter _highlighter;
    private final Set<IlvGraphic> _mine = new LinkedHashSet<IlvGraphic>();

    public ShapeHighlighterDecorator(ShapeHighlighter highlighter) {
        _highlighter = highlighter;
    }

    public void highlightGraphic(IlvGraphic g, boolean redraw) {
        _highlighter.highlightGraphic(g, redraw);
        if (_highlighter.isHighlighted(g)) {
            _mine.add(g);
        }
    }

    public void unhighlightGraphic(IlvGraphic g, boolean redraw) {
        _mine.remove(g);
        _highlighter.unhighlightGraphic(g, redraw);
    }

    public void showHighlighters(boolean redraw) {
        _highlighter.showHighlighters(redraw);
    }

    /** Removes the highlights made through this decorator. */
    public void reset() {
        List<IlvGraphic> all = new ArrayList<IlvGraphic>(_mine);
        _mine.clear();
        for (IlvGraphic g : all) {
            _highlighter.unhighlightGraphic(g, false);
        }
    }
}
