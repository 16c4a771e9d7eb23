// Stand-in for the host's diagram framework access to the link connector of a node.
package oracle.diagram.framework.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import oracle.diagram.framework.link.connector.ClipLinkConnector;

public class GraphicConnector {
    private final IlvGraphic node;

    private GraphicConnector(IlvGraphic node) {
        this.node = node;
    }

    /** The connector of node; a ClipLinkConnector is attached first if node has none. */
    public static GraphicConnector findOrCreateConnector(IlvGraphic node) {
        if (IlvLinkConnector.GetAttached(node) == null) {
            new ClipLinkConnector(node);
        }
        return new GraphicConnector(node);
    }

    /**
     * Makes node the given end of link and lets the end's link connector attach it at p
     * (p in the coordinates of node's manager, transformed by t).
     */
    public void connectLink(IlvLinkImage link, IlvPoint p, boolean origin, IlvTransformer t) {
        if (origin) {
            link.setFrom(node);
        } else {
            link.setTo(node);
        }
        IlvLinkConnector.Get(link, origin).connectLink(link, p, origin, t);
    }
}
