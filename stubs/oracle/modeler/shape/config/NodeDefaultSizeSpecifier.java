// Stand-in for the host's default sizes of a config's nodes.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import java.awt.Dimension;

import oracle.diagram.framework.geom.DimensionFloat;

public interface NodeDefaultSizeSpecifier {
    Dimension getMinimumSize();

    Dimension getPreferredSize();

    /** The preferred size of this graphic, or null for getPreferredSize(). */
    DimensionFloat getPreferredSize(IlvGraphic graphic);
}
