// Stand-in for the host's diagram framework link connector that clips a link end at the node's box.
package oracle.diagram.framework.link.connector;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.linkconnector.IlvClippingLinkConnector;

import oracle.diagram.framework.transformer.TransformerUtil;

/**
 * Points are in the coordinates of the node's manager (transformed by the given transformer).
 * The attach point of each link end is kept as an offset from the node's top-left corner.
 */
public class ClipLinkConnector extends IlvClippingLinkConnector {
    private static final String FROM = "oracle.diagram.framework.link.connector.ClipLinkConnector.From";
    private static final String TO = "oracle.diagram.framework.link.connector.ClipLinkConnector.To";

    public ClipLinkConnector(IlvGraphic node) {
        super(node);
    }

    public ClipLinkConnector(IlvLinkImage link, boolean origin) {
        super(link, origin);
    }

    public IlvRect getNodeBoundingBox(IlvTransformer t) {
        return getNode().boundingBox(t);
    }

    public void connectLink(IlvLinkImage link, IlvPoint p, boolean origin, IlvTransformer t) {
        IlvPoint local = new IlvPoint(p);
        if (t != null) {
            t.inverse(local);
        }
        IlvRect r = getNodeBoundingBox(null);
        link.setProperty(origin ? FROM : TO, new IlvPoint(local.x - r.x, local.y - r.y));
    }

    /** The stored attach point (the centre when none is stored), transformed by t. */
    public IlvPoint getUnclippedConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer t) {
        IlvRect r = getNodeBoundingBox(null);
        IlvPoint offset = (IlvPoint) link.getProperty(origin ? FROM : TO);
        IlvPoint p = offset == null ? new IlvPoint(r.x + r.width / 2, r.y + r.height / 2)
                                    : new IlvPoint(r.x + offset.x, r.y + offset.y);
        if (t != null) {
            t.apply(p);
        }
        return p;
    }

    /** The attach point moved to where the line from the other end (or next bend) enters the node. */
    public IlvPoint getConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer t) {
        IlvTransformer toLink = origin ? link.getFromTransformer(TransformerUtil.IDENTITY_TRANSFORMER)
                                       : link.getToTransformer(TransformerUtil.IDENTITY_TRANSFORMER);
        IlvPoint attach = getUnclippedConnectionPoint(link, origin, toLink);
        IlvPoint control;
        int n = link.getPointsCardinal();
        if (n > 2) {
            control = link.getPointAt(origin ? 1 : n - 2, null);
        } else {
            IlvLinkConnector other = IlvLinkConnector.Get(link, !origin);
            IlvTransformer otherT = origin ? link.getToTransformer(TransformerUtil.IDENTITY_TRANSFORMER)
                                           : link.getFromTransformer(TransformerUtil.IDENTITY_TRANSFORMER);
            IlvGraphic otherNode = origin ? link.getTo() : link.getFrom();
            if (other instanceof IlvClippingLinkConnector) {
                control = ((IlvClippingLinkConnector) other).getUnclippedConnectionPoint(link, !origin, otherT);
            } else if (other != null) {
                control = other.getConnectionPoint(link, !origin, otherT);
            } else if (otherNode != null) {
                IlvRect b = otherNode.boundingBox(otherT);
                control = new IlvPoint(b.x + b.width / 2, b.y + b.height / 2);
            } else {
                control = attach;
            }
        }
        IlvPoint p = getClippedPoint(getNode(), toLink, link, attach, control, origin);
        IlvTransformer back = new IlvTransformer();
        toLink.computeInverse(back);
        back.apply(p);
        if (t != null) {
            t.apply(p);
        }
        return p;
    }

    /** Where the segment from controlPoint to attachPoint enters the node's box (t maps the node). */
    public IlvPoint getClippedPoint(IlvGraphic node, IlvTransformer t, Object link,
                                    IlvPoint attachPoint, IlvPoint controlPoint, boolean origin) {
        IlvRect r = node.boundingBox(t);
        if (r.contains(controlPoint)) {
            return new IlvPoint(attachPoint);
        }
        float dx = attachPoint.x - controlPoint.x;
        float dy = attachPoint.y - controlPoint.y;
        float t0 = 0f;
        float t1 = 1f;
        float[] p = { -dx, dx, -dy, dy };
        float[] q = { controlPoint.x - r.x, r.x + r.width - controlPoint.x,
                      controlPoint.y - r.y, r.y + r.height - controlPoint.y };
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return new IlvPoint(attachPoint);
                }
            } else {
                float u = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, u);
                } else {
                    t1 = Math.min(t1, u);
                }
            }
        }
        if (t0 > t1) {
            return new IlvPoint(attachPoint);
        }
        return new IlvPoint(controlPoint.x + t0 * dx, controlPoint.y + t0 * dy);
    }
}
