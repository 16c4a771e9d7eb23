// Stand-in for the host's palette factory of a node config's shapes.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;

import java.awt.Dimension;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.ide.palette2.PaletteItem;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.dif.NodeGraphicBridge;
import oracle.modeler.interactor.ModelerMakeNodeInteractor;

public class NodeFactory implements NodeItemFactory {
    private final DiagramContext _diagramContext;
    private final NodeConfig _config;
    private CreateContext _created;
    private IlvGraphic _editGraphic;

    public NodeFactory(DiagramContext diagramContext, NodeConfig nodeConfig) {
        _diagramContext = diagramContext;
        _config = nodeConfig;
    }

    public IlvManagerViewInteractor getInteractor(PaletteTask task) {
        return createInteractor(task);
    }

    protected IlvManagerViewInteractor createInteractor(PaletteTask task) {
        return new ModelerMakeNodeInteractor(task, this);
    }

    /** The config's preferred size (NodeDefaultSizeSpecifier), else 0 x 0. */
    public Dimension getPreferredSize() {
        NodeDefaultSizeSpecifier s = _config.getExtension(NodeDefaultSizeSpecifier.class);
        return s == null ? new Dimension(0, 0) : s.getPreferredSize();
    }

    /** A new, unplaced node graphic from the config's node bridge. */
    public IlvGraphic createObject(IlvRect rect) {
        NodeGraphicBridge nb = _config.getExtension(NodeGraphicBridge.class, false);
        return nb.createNodeGraphic(bridge(), rect, null, null);
    }

    /** Creates the model element of the new graphic (context: the manager it goes in). */
    public void initializeNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                                    IlvGraphic newGraphic) {
        _created = _config.createModel(diagramContext, newGraphic, context);
    }

    /** Files the graphic's interchange element under its parent's and finds the text to edit first. */
    public void postCreateNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                                    IlvGraphic newGraphic, boolean isDefaultCreate) {
        bridge().containElement(context, newGraphic);
        SemanticModelCreator smc = _config.getExtension(SemanticModelCreator.class, false);
        _editGraphic = smc == null || _created == null ? null : smc.findEditGraphic(_created);
    }

    /** Host side: the text of the last created node to edit in place, or null. */
    public IlvGraphic getEditGraphic() {
        return _editGraphic;
    }

    private ModelerGraphicBridge bridge() {
        return _diagramContext.getModelerContext().getExtension(ModelerGraphicBridge.class);
    }
}
