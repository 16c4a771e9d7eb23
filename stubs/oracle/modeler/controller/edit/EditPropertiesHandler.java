// Stand-in for the host's modeler handler of the Properties command on selected graphics.
package oracle.modeler.controller.edit;

import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;

public interface EditPropertiesHandler {
    /** Whether Properties is enabled for the selection. */
    boolean canEditProperties(Context context, GraphicGrouper grouper);

    /** Opens the properties of the selection. */
    void editProperties(Context context, GraphicGrouper grouper);
}
