/*
 * Attaches message links to a node so that each end sits on the node's left or right edge, at the
 * height where it was connected, which keeps messages horizontal. connectLink records the point
 * relative to the node's untransformed bounding box as a link property, one per end.
 * getUnclippedConnectionPoint turns that stored offset back into a point. getConnectionPoint
 * compares it with the other end or the nearest bend point, and getClippedPoint snaps only its x
 * to the facing edge. connectLink is therefore expected to have run for an end before that end's
 * point is asked for.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.linkpolicy.IlvPolicyAwareLinkImage;
import ilog.views.linkconnector.IlvClippingLinkConnector;

import oracle.diagram.framework.link.connector.ClipLinkConnector;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.transformer.TransformerUtil;

/**
 * A ClipLinkConnector where the clipped point is getting restricted to the x-position of
 * the connected node. This way we get a horizontal message link in a Sequence Diagram.
 * 
 * @see oracle.diagram.framework.link.connector.ClipLinkConnector
 */
public class MessageLinkConnector extends ClipLinkConnector
{
    private static final String CONNECT_POINT = "oracle.uml.v2.sequence.graphic.EOLinkConnector";
    private static final String FROM_POINT    = "oracle.uml.v2.sequence.graphic.EOLinkConnector.From";
    private static final String TO_POINT      = "oracle.uml.v2.sequence.graphic.EOLinkConnector.To";
    
    public MessageLinkConnector(IlvGraphic node) {
        super(node);
    }
    
    public MessageLinkConnector(IlvLinkImage link, boolean origin) {
        super(link, origin);
    }

    /**
     * Calculates the connection point assuming no clipping but making sure that the
     * y value is <= height and the x value is <= width of the node.
     * @param link
     * @param origin
     * @param transformer
     * @return
     */
    public IlvPoint getUnclippedConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer transformer) {
        // Origin ends read the FROM_POINT offset and destination ends read TO_POINT, matching the
        // keys connectLink writes.
        String property = origin ? FROM_POINT : TO_POINT;
        
        IlvPoint p = new IlvPoint((IlvPoint)link.getProperty(property));
        
        IlvRect r = getNodeBoundingBox(null);

        // The offset is added back to the box origin and capped at the right and bottom edges
        // only. With the box at (100, 50), sized 20 by 300, and a stored offset of (30, 40): x =
        // min(130, 120) = 120 and y = min(90, 350) = 90.
        float x = Math.min(r.x + p.x, r.x + r.width);
        float y = Math.min(r.y + p.y, r.y + r.height);

        p.setLocation(x, y);
        
        if(transformer != null) {
            transformer.apply(p);
        }
        
        return p;
    }
    
    /**
     * Stores the connection point relative to the node's bounding box as a link
     * property, then calls the default implementation.
     * @param link
     * @param p
     * @param origin
     * @param transformer
     */
    @Override
    public void connectLink(IlvLinkImage link, IlvPoint p, boolean origin, IlvTransformer transformer) {
        // A copy is taken so the caller's point is untouched; the inverse transform brings it back
        // to the untransformed bounding-box coordinates before the offset is taken.
        IlvPoint localPoint = new IlvPoint(p);

        if(transformer != null) {
            transformer.inverse(localPoint);
        }
        
        IlvRect r = getNodeBoundingBox(null);
        localPoint.setLocation(localPoint.x - r.x, localPoint.y - r.y);

        // Because an offset is stored rather than an absolute point, the end follows the node's
        // current box origin when the node moves.
        link.setProperty(origin ? FROM_POINT : TO_POINT, localPoint);
        
        super.connectLink(link, p, origin, transformer);
    }

    @Override
    public IlvPoint getConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer trans) {
        // Links outside any manager, links that are not policy-aware, and links whose other end
        // has no connector all get the superclass result instead of horizontal clipping.
        if (link.getGraphicBag() == null)
            return super.getConnectionPoint(link, origin, trans);
        
        if (!(link instanceof IlvPolicyAwareLinkImage))
            return super.getConnectionPoint(link, origin, trans);

        IlvTransformer localTrans = 
            origin ? link.getFromTransformer(TransformerUtil.IDENTITY_TRANSFORMER) : 
                     link.getToTransformer(TransformerUtil.IDENTITY_TRANSFORMER);
        
        IlvPoint attachPoint = getUnclippedConnectionPoint(link, origin, localTrans);
        IlvLinkConnector otherEndConnector = IlvLinkConnector.Get(link, !origin);

        if (otherEndConnector == null)
            return super.getConnectionPoint(link, origin, trans);

        IlvTransformer otherEndTrans = 
            origin ? link.getToTransformer(TransformerUtil.IDENTITY_TRANSFORMER) : 
                     link.getFromTransformer(TransformerUtil.IDENTITY_TRANSFORMER);
        
        
        IlvPoint controlPoint;
        
        // The other end's unclipped point is preferred, so that end's own snapping to an edge does
        // not change the direction used here.
        if (otherEndConnector instanceof IlvClippingLinkConnector)
            controlPoint = ((IlvClippingLinkConnector)otherEndConnector).getUnclippedConnectionPoint(link, !origin, otherEndTrans);
        else
            controlPoint = otherEndConnector.getConnectionPoint(link, !origin, otherEndTrans);
        
        if (controlPoint == null)
            controlPoint = attachPoint;
        
        // When bend points exist, the neighbouring point is used instead: index 1 for the origin
        // end and cardinal minus 2 for the destination end, so 4 points give index 2.
        if (link.getPointsCardinal() != 2)
            controlPoint = 
                link.getPointAt(origin ? 1 : link.getPointsCardinal() - 2, TransformerUtil.IDENTITY_TRANSFORMER);

        // Only the side is chosen from the control point; the y of the attach point is kept.
        IlvPoint interPoint = 
            getClippedPoint(getNode(), localTrans, link, attachPoint, controlPoint, origin);

        IlvManager linkManager = ManagerUtil.getManager(link);
        IlvManager nodeManager = ManagerUtil.getManager(getNode());
        
        // The point is computed against the node; mapping it through the inverse of the conversion
        // between the link's and the node's managers accounts for the two living in different
        // managers.
        IlvTransformer finalTransformer = ManagerUtil.getConversionTransformer(linkManager, nodeManager);
        
        IlvTransformer invTrans = new IlvTransformer();
        
        finalTransformer.computeInverse(invTrans);
        
        invTrans.apply(interPoint);
        
        if (trans != null)
            trans.apply(interPoint);

        return new IlvPoint(interPoint);
    }

        
    public IlvPoint getClippedPoint(IlvGraphic node,
                                    IlvTransformer t,
                                    Object link,
                                    IlvPoint attachPoint,
                                    IlvPoint controlPoint, 
                                    boolean origin) {

        IlvRect bbox = node.boundingBox(t);
        
        IlvPoint p = new IlvPoint(attachPoint);
        
        // A control point to the right of the attach point puts x on the right edge, and one to
        // the left puts it on the left edge; an equal x keeps the attach x. With bbox x 100 and
        // width 20 and attach x 115, a control x of 300 gives 120 and a control x of 50 gives 100.
        if (controlPoint.x > attachPoint.x)
            p.x = bbox.x + bbox.width;
        else if (controlPoint.x < attachPoint.x)
            p.x = bbox.x;
        
        return p;
    }
}
