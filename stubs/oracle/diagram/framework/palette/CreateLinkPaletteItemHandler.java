// Stand-in for the host's diagram framework palette handler that creates links.
package oracle.diagram.framework.palette;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.interactor.LinkItemFactory;
import oracle.ide.palette2.PaletteItem;

public class CreateLinkPaletteItemHandler implements PaletteItemHandler {
    private final LinkItemFactory _factory;

    public CreateLinkPaletteItemHandler(LinkItemFactory factory) {
        _factory = factory;
    }

    public LinkItemFactory getFactory() {
        return _factory;
    }

    public PaletteTask activate(DiagramContext context, PaletteItem item) {
        PaletteTask task = new PaletteTask(context, item);
        context.getManagerView().setInteractor(_factory.getInteractor(task));
        return task;
    }

    /** A link needs two ends, so a link item has no default creation. */
    public boolean performDefaultAction(DiagramContext context, PaletteItem item) {
        return false;
    }
}
