// Stand-in for the host's graphics library grapher: a manager of nodes and links (it can be nested).
package ilog.views;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IlvGrapher extends IlvManager {
    private final Set<IlvGraphic> nodes = new LinkedHashSet<IlvGraphic>();
    private final List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();

    public IlvGrapher() {
    }

    public void addNode(IlvGraphic node, boolean redraw) {
        addObject(node, redraw);
        nodes.add(node);
    }

    public void addLink(IlvLinkImage link, boolean redraw) {
        addObject(link, redraw);
        links.add(link);
    }

    public void removeLink(IlvLinkImage link, boolean redraw) {
        removeObject(link, redraw);
    }

    /** Removing a node also removes the links that end on it or inside it. */
    @Override
    public void removeObject(IlvGraphic g, boolean redraw) {
        if (nodes.remove(g)) {
            for (IlvLinkImage link : allLinks(top(this))) {
                if (endsIn(link.getFrom(), g) || endsIn(link.getTo(), g)) {
                    IlvGraphicBag holder = link.getGraphicBag();
                    if (holder != null) {
                        holder.removeObject(link, redraw);
                    }
                }
            }
        }
        links.remove(g);
        super.removeObject(g, redraw);
    }

    public boolean isNode(IlvGraphic g) {
        return nodes.contains(g);
    }

    public boolean isLink(IlvGraphic g) {
        return g instanceof IlvLinkImage && links.contains(g);
    }

    /** Links leaving node, wherever in the nest of graphers they are held. */
    public IlvGraphicEnumeration getLinksFrom(IlvGraphic node) {
        List<IlvLinkImage> result = new ArrayList<IlvLinkImage>();
        for (IlvLinkImage link : allLinks(top(this))) {
            if (link.getFrom() == node) {
                result.add(link);
            }
        }
        return enumerate(result);
    }

    /** Links arriving at node, wherever in the nest of graphers they are held. */
    public IlvGraphicEnumeration getLinksTo(IlvGraphic node) {
        List<IlvLinkImage> result = new ArrayList<IlvLinkImage>();
        for (IlvLinkImage link : allLinks(top(this))) {
            if (link.getTo() == node) {
                result.add(link);
            }
        }
        return enumerate(result);
    }

    /** Links held by other graphers that have an end on a node of this grapher. */
    public IlvGraphicEnumeration getExternalInterGraphLinks() {
        List<IlvLinkImage> result = new ArrayList<IlvLinkImage>();
        for (IlvLinkImage link : allLinks(top(this))) {
            if (!links.contains(link) && (isNode(link.getFrom()) || isNode(link.getTo()))) {
                result.add(link);
            }
        }
        return enumerate(result);
    }

    /** The innermost grapher that holds both graphics (at any depth), or null. */
    public static IlvGrapher getLowestCommonGrapher(IlvGraphic g1, IlvGraphic g2) {
        List<IlvGrapher> up1 = graphersAbove(g1);
        List<IlvGrapher> up2 = graphersAbove(g2);
        for (IlvGrapher g : up1) {
            if (up2.contains(g)) {
                return g;
            }
        }
        return null;
    }

    private static List<IlvGrapher> graphersAbove(IlvGraphic g) {
        List<IlvGrapher> result = new ArrayList<IlvGrapher>();
        IlvGraphicBag bag = g == null ? null : g.getGraphicBag();
        while (bag != null) {
            if (bag instanceof IlvGrapher) {
                result.add((IlvGrapher) bag);
            }
            bag = bag.getGraphicBag();
        }
        return result;
    }

    private static boolean endsIn(IlvGraphic end, IlvGraphic g) {
        for (IlvGraphic x = end; x != null; x = (IlvGraphic) bagAsGraphic(x.getGraphicBag())) {
            if (x == g) {
                return true;
            }
        }
        return false;
    }

    private static Object bagAsGraphic(IlvGraphicBag bag) {
        return bag instanceof IlvGraphic ? bag : null;
    }

    private static IlvManager top(IlvManager m) {
        IlvGraphicBag bag = m;
        IlvManager top = m;
        while (bag != null) {
            if (bag instanceof IlvManager) {
                top = (IlvManager) bag;
            }
            bag = bag.getGraphicBag();
        }
        return top;
    }

    private static List<IlvLinkImage> allLinks(IlvManager m) {
        List<IlvLinkImage> result = new ArrayList<IlvLinkImage>();
        if (m instanceof IlvGrapher) {
            result.addAll(((IlvGrapher) m).links);
        }
        for (IlvGraphicEnumeration e = m.getObjects(false); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof IlvManager) {
                result.addAll(allLinks((IlvManager) g));
            }
        }
        return result;
    }
}
