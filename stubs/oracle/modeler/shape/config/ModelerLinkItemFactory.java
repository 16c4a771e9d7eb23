// Stand-in for the host's palette factory of an edge config's links.
package oracle.modeler.shape.config;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.diagram.framework.palette.interactor.LinkItemFactory;
import oracle.ide.palette2.PaletteItem;
import oracle.modeler.dif.EdgeGraphicBridge;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.interactor.ModelerMakeLinkInteractor;

public class ModelerLinkItemFactory implements LinkItemFactory {
    /** The interactor that draws this factory's links. */
    public static class LinkFactoryInteractor extends ModelerMakeLinkInteractor {
        public LinkFactoryInteractor(PaletteTask task, ModelerLinkItemFactory factory) {
            super(task, factory);
        }
    }

    private final DiagramContext _diagramContext;
    private final EdgeConfig _config;
    private CreateContext _created;
    private IlvGraphic _editGraphic;

    public ModelerLinkItemFactory(DiagramContext diagramContext, EdgeConfig config) {
        _diagramContext = diagramContext;
        _config = config;
    }

    public DiagramContext getDiagramContext() {
        return _diagramContext;
    }

    public EdgeConfig getConfig() {
        return _config;
    }

    public IlvManagerViewInteractor getInteractor(PaletteTask task) {
        return createInteractor(task);
    }

    protected IlvManagerViewInteractor createInteractor(PaletteTask task) {
        return new LinkFactoryInteractor(task, this);
    }

    /** The link from the config's edge bridge, added to owningGrapher and connected at the end points. */
    public IlvLinkImage createAndConnectLink(IlvGrapher owningGrapher, IlvGraphic from, IlvGraphic to,
                                             IlvPoint[] points) {
        EdgeGraphicBridge eb = _config.getExtension(EdgeGraphicBridge.class, false);
        ModelerGraphicBridge bridge = _diagramContext.getModelerContext().getExtension(ModelerGraphicBridge.class);
        return eb.createEdgeGraphic(bridge, owningGrapher, from, to, points, null);
    }

    /** Creates the model element of the new link (between the elements of its ends). */
    public void initializeNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                                    IlvGraphic newGraphic) {
        _created = _config.createModel(diagramContext, newGraphic, context);
    }

    /** Finds the text to edit first. */
    public void postCreateNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                                    IlvGraphic newGraphic, boolean isDefaultCreate) {
        SemanticModelCreator smc = _config.getExtension(SemanticModelCreator.class, false);
        _editGraphic = smc == null || _created == null ? null : smc.findEditGraphic(_created);
    }

    /** Host side: the text of the last created link to edit in place, or null. */
    public IlvGraphic getEditGraphic() {
        return _editGraphic;
    }
}
