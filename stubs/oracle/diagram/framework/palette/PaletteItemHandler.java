// Stand-in for the host's diagram framework handler of a palette item on a diagram.
package oracle.diagram.framework.palette;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.palette2.PaletteItem;

public interface PaletteItemHandler {
    /**
     * Host entry point (item clicked in the palette): arms the tool by installing the creation
     * interactor on the diagram's view. The user's mouse events then go to the view's interactor.
     */
    PaletteTask activate(DiagramContext context, PaletteItem item);

    /** Host entry point (the item's default action): creates the object without a position. */
    boolean performDefaultAction(DiagramContext context, PaletteItem item);
}
