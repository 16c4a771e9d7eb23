// Stand-in for the host's graphics library link connector (where links attach to a node).
package ilog.views;

public abstract class IlvLinkConnector {
    private static final String NODE_KEY = "ilog.views.IlvLinkConnector";
    private static final String FROM_KEY = "ilog.views.IlvLinkConnector.From";
    private static final String TO_KEY = "ilog.views.IlvLinkConnector.To";

    private final IlvGraphic node;
    private final IlvLinkImage link;
    private final boolean origin;

    /** A connector for every link of node. */
    public IlvLinkConnector(IlvGraphic node) {
        this.node = node;
        this.link = null;
        this.origin = false;
        node.setProperty(NODE_KEY, this);
    }

    /** A connector for one end of one link. */
    public IlvLinkConnector(IlvLinkImage link, boolean origin) {
        this.node = null;
        this.link = link;
        this.origin = origin;
        link.setProperty(origin ? FROM_KEY : TO_KEY, this);
    }

    /** The connector of this end of the link: its own, else the one of the node at that end. */
    public static IlvLinkConnector Get(IlvLinkImage link, boolean origin) {
        IlvLinkConnector lc = (IlvLinkConnector) link.getProperty(origin ? FROM_KEY : TO_KEY);
        if (lc == null) {
            IlvGraphic end = origin ? link.getFrom() : link.getTo();
            lc = end == null ? null : GetAttached(end);
        }
        return lc;
    }

    public static IlvLinkConnector GetAttached(IlvGraphic node) {
        return (IlvLinkConnector) node.getProperty(NODE_KEY);
    }

    public IlvGraphic getNode() {
        if (node != null) {
            return node;
        }
        return origin ? link.getFrom() : link.getTo();
    }

    /** The point where the link end attaches, in the coordinates of the node's manager, transformed by t. */
    public abstract IlvPoint getConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer t);

    /** Attaches the link end at p (in the coordinates of the node's manager, transformed by t). */
    public abstract void connectLink(IlvLinkImage link, IlvPoint p, boolean origin, IlvTransformer t);
}
