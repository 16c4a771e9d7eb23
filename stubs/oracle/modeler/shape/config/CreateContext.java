// Stand-in for the host's description of one creation (diagram, new graphic, its parent).
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;

public class CreateContext {
    private final DiagramContext _diagramContext;
    private final IlvGraphic _graphic;
    private final IlvGraphic _parentGraphic;

    /** Host entry: the creation of graphic (a node or a connected link) inside parentGraphic. */
    public CreateContext(DiagramContext diagramContext, IlvGraphic graphic, IlvGraphic parentGraphic) {
        _diagramContext = diagramContext;
        _graphic = graphic;
        _parentGraphic = parentGraphic;
    }

    public DiagramContext getDiagramContext() {
        return _diagramContext;
    }

    public Context getIdeContext() {
        return _diagramContext.getModelerContext().getIdeContext();
    }

    public IlvGraphic getGraphic() {
        return _graphic;
    }

    public IlvGraphic getParentGraphic() {
        return _parentGraphic;
    }
}
