// Stand-in for the host's diagram framework closed (triangle) arrow head.
package oracle.diagram.framework.link.glyph;

import oracle.diagram.framework.link.RenderedGlyph;

public class ClosedArrowHeadGlyph extends RenderedGlyph {
}
