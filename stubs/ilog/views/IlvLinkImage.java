// Stand-in for the host's graphics library link between two nodes.
package ilog.views;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class IlvLinkImage extends IlvGraphic implements IlvPolyPointsInterface {
    private IlvGraphic from;
    private IlvGraphic to;
    /** Bend points, in the coordinates of the bag that holds the link. */
    private final List<IlvPoint> intermediate = new ArrayList<IlvPoint>();

    public IlvLinkImage(IlvGraphic from, IlvGraphic to) {
        this.from = from;
        this.to = to;
    }

    public IlvGraphic getFrom() {
        return from;
    }

    public IlvGraphic getTo() {
        return to;
    }

    public void setFrom(IlvGraphic from) {
        this.from = from;
    }

    public void setTo(IlvGraphic to) {
        this.to = to;
    }

    /** Replaces the bend points by points[index .. index+length-1] (none if points is null). */
    public void setIntermediateLinkPoints(IlvPoint[] points, int index, int length) {
        intermediate.clear();
        if (points != null) {
            for (int i = index; i < index + length; i++) {
                intermediate.add(new IlvPoint(points[i]));
            }
        }
    }

    /** Maps the coordinates of the origin node's manager to this link's, then applies t. */
    public IlvTransformer getFromTransformer(IlvTransformer t) {
        return endTransformer(from, t);
    }

    /** Maps the coordinates of the destination node's manager to this link's, then applies t. */
    public IlvTransformer getToTransformer(IlvTransformer t) {
        return endTransformer(to, t);
    }

    private IlvTransformer endTransformer(IlvGraphic node, IlvTransformer t) {
        IlvTransformer result = new IlvTransformer();
        IlvManager nodeMgr = node == null ? null : managerOf(node.getGraphicBag());
        IlvManager linkMgr = managerOf(getGraphicBag());
        if (nodeMgr != null && linkMgr != null && nodeMgr != linkMgr) {
            result = nodeMgr.getTopLevelTransformer();
            IlvTransformer inv = new IlvTransformer();
            linkMgr.getTopLevelTransformer().computeInverse(inv);
            result.compose(inv);
        }
        if (t != null) {
            result.compose(t);
        }
        return result;
    }

    static IlvManager managerOf(IlvGraphicBag bag) {
        while (bag != null && !(bag instanceof IlvManager)) {
            bag = bag.getGraphicBag();
        }
        return (IlvManager) bag;
    }

    private IlvPoint endPoint(boolean origin, IlvTransformer t) {
        IlvLinkConnector lc = IlvLinkConnector.Get(this, origin);
        IlvPoint p;
        if (lc != null) {
            p = lc.getConnectionPoint(this, origin, null);
        } else {
            IlvRect r = (origin ? from : to).boundingBox(null);
            p = new IlvPoint((float) r.getCenterX(), (float) r.getCenterY());
        }
        return (origin ? getFromTransformer(t) : getToTransformer(t)).apply(p);
    }

    public int getPointsCardinal() {
        return intermediate.size() + 2;
    }

    public IlvPoint getPointAt(int index, IlvTransformer t) {
        if (index == 0) {
            return endPoint(true, t);
        }
        if (index == intermediate.size() + 1) {
            return endPoint(false, t);
        }
        IlvPoint p = new IlvPoint(intermediate.get(index - 1));
        if (t != null) {
            t.apply(p);
        }
        return p;
    }

    public IlvPoint[] getLinkPoints(IlvTransformer t) {
        IlvPoint[] pts = new IlvPoint[getPointsCardinal()];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = getPointAt(i, t);
        }
        return pts;
    }

    /** Only bend points can be moved; the ends follow the nodes. */
    public boolean allowsPointMove(int index) {
        return index > 0 && index < getPointsCardinal() - 1;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        List<IlvPoint> pts = new ArrayList<IlvPoint>();
        for (int i = 1; i <= intermediate.size(); i++) {
            pts.add(getPointAt(i, t));
        }
        if (from != null) {
            pts.add(getPointAt(0, t));
        }
        if (to != null) {
            pts.add(getPointAt(getPointsCardinal() - 1, t));
        }
        if (pts.isEmpty()) {
            return new IlvRect();
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (IlvPoint p : pts) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new IlvRect(minX, minY, maxX - minX, maxY - minY);
    }

    /** Moves the bend points; the ends stay on their nodes. */
    public void applyTransform(IlvTransformer t) {
        for (IlvPoint p : intermediate) {
            t.apply(p);
        }
    }

    /**
     * Draws nothing in this stub, whereas the library's IlvLinkImage paints the link along its
     * points.
     */
    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
