// Stand-in for the host's diagram framework placement of one graphic in a list layout.
package oracle.diagram.framework.graphic.layout;

public class ListConstraint {
    private final Anchor anchor;
    private final Fill fill;

    private ListConstraint(Anchor anchor, Fill fill) {
        this.anchor = anchor;
        this.fill = fill;
    }

    public static ListConstraint create(Anchor anchor, Fill fill) {
        return new ListConstraint(anchor, fill);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public Fill getFill() {
        return fill;
    }
}
