// Stand-in for the host's diagram framework end point of a link on a graphic.
package oracle.diagram.framework.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;

public class GraphicPin {
    private final IlvGraphic graphic;

    private GraphicPin(IlvGraphic graphic) {
        this.graphic = graphic;
    }

    /** The pin of the origin (true) or destination end of link, or null when that end is loose. */
    public static GraphicPin findPin(IlvLinkImage link, boolean origin) {
        IlvGraphic end = origin ? link.getFrom() : link.getTo();
        return end == null ? null : new GraphicPin(end);
    }

    public IlvGraphic getGraphic() {
        return graphic;
    }
}
