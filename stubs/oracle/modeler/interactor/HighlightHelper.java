// Stand-in for the host's modeler helper that computes and draws a graphic's hover highlight.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics2D;

public interface HighlightHelper {
    /** Writes the highlight bounds of graphic into bounds; false when this helper does not apply. */
    boolean calcHighlightingBounds(IlvGraphic graphic, IlvRect bounds);

    boolean drawHighlighted(Graphics2D graphics2D, IlvManager mgr, IlvGraphic graphic,
                            IlvRect highlightingBounds, IlvTransformer viewTrans);
}
