// Stand-in for the host's diagram framework decoration drawn at a link end.
package oracle.diagram.framework.link;

public abstract class RenderedGlyph {
    public enum FillColor {
        EDGE_COLOR
    }

    /** The colour that fills the glyph; null leaves it unfilled. */
    protected FillColor getFillColor() {
        return null;
    }
}
