// Stand-in for the host's modeler handler of in-place editing on a selected graphic.
package oracle.modeler.controller.edit;

import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;

public interface EditInlineHandler {
    /** Whether in-place editing is possible for the selection. */
    boolean canEditInline(Context context, GraphicGrouper grouper);

    /** Starts in-place editing for the selection. */
    void editInline(Context context, GraphicGrouper grouper);
}
