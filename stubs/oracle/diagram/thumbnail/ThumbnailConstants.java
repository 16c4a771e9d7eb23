// Stand-in for the host's diagram thumbnail constants.
package oracle.diagram.thumbnail;

import java.awt.RenderingHints;

public final class ThumbnailConstants {
    /** Rendering hint set to Boolean.TRUE while a thumbnail of the diagram is painted. */
    public static final RenderingHints.Key THUMBNAIL_RENDERING_HINT = new RenderingHints.Key(1) {
        @Override
        public boolean isCompatibleValue(Object value) {
            return value instanceof Boolean;
        }
    };
}
