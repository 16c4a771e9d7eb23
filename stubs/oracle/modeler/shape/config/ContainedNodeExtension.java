// Stand-in for the host's rule whether a contained node may leave its container.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

public interface ContainedNodeExtension {
    boolean canMoveFromContainer(IlvGraphic g);

    boolean canCopyFromContainer(IlvGraphic g);
}
