// Stand-in for the host's diagram framework palette task: one use of an armed palette item on a diagram.
package oracle.diagram.framework.palette;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.palette2.PaletteItem;

public class PaletteTask {
    private final DiagramContext _diagramContext;
    private final PaletteItem _item;

    public PaletteTask(DiagramContext diagramContext, PaletteItem item) {
        _diagramContext = diagramContext;
        _item = item;
    }

    public DiagramContext getDiagramContext() {
        return _diagramContext;
    }

    public PaletteItem getPaletteItem() {
        return _item;
    }

    public IlvManagerView getManagerView() {
        return _diagramContext.getManagerView();
    }

    /** Called by the creation interactor when it is done; disarms the tool (removes the interactor). */
    public void finished(IlvGraphic created) {
        IlvManagerView view = getManagerView();
        if (view != null) {
            view.setInteractor(null);
        }
    }
}
