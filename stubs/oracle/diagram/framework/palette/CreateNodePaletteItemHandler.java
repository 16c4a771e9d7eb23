// Stand-in for the host's diagram framework palette handler that creates nodes.
package oracle.diagram.framework.palette;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.ide.palette2.PaletteItem;

/**
 * activate puts the factory's interactor on the diagram view; performDefaultAction delegates to a
 * default creation handler using that factory.
 */
public class CreateNodePaletteItemHandler implements PaletteItemHandler {
    private final NodeItemFactory _factory;

    public CreateNodePaletteItemHandler(NodeItemFactory factory) {
        _factory = factory;
    }

    public NodeItemFactory getFactory() {
        return _factory;
    }

    protected CreateDefaultNodeHandler createDefaultCreateHandler(DiagramContext context, PaletteItem item) {
        return new CreateDefaultNodeHandler(context, item, _factory);
    }

    public PaletteTask activate(DiagramContext context, PaletteItem item) {
        PaletteTask task = new PaletteTask(context, item);
        context.getManagerView().setInteractor(_factory.getInteractor(task));
        return task;
    }

    public boolean performDefaultAction(DiagramContext context, PaletteItem item) {
        return createDefaultCreateHandler(context, item).create();
    }
}
