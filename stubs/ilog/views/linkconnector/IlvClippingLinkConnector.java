// Stand-in for the host's graphics library link connector that clips links at the node's border.
package ilog.views.linkconnector;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

public abstract class IlvClippingLinkConnector extends IlvLinkConnector {
    public IlvClippingLinkConnector(IlvGraphic node) {
        super(node);
    }

    public IlvClippingLinkConnector(IlvLinkImage link, boolean origin) {
        super(link, origin);
    }

    /** The attach point before clipping, transformed by t (t maps the node's coordinates). */
    public abstract IlvPoint getUnclippedConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer t);
}
