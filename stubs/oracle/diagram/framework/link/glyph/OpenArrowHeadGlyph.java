// Stand-in for the host's diagram framework open (two-stroke) arrow head.
package oracle.diagram.framework.link.glyph;

import oracle.diagram.framework.link.RenderedGlyph;

public class OpenArrowHeadGlyph extends RenderedGlyph {
}
