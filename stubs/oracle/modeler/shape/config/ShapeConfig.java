// Stand-in for the host's config of one kind of shape: builds its standard extensions from template methods.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.modeler.accessibility.DefaultGraphicNavigator;
import oracle.modeler.accessibility.GraphicDescriptorCreator;
import oracle.modeler.accessibility.GraphicNavigator;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.controller.edit.EditInlineHandler;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;

public class ShapeConfig extends ModelerConfig {
    private final String _typeId;
    private final Map<DiagramContext, PaletteItemHandler> _paletteHandlers =
        new IdentityHashMap<DiagramContext, PaletteItemHandler>();

    /** @param typeId the element type the shapes show, e.g. "uml:Lifeline" */
    public ShapeConfig(String typeId) {
        _typeId = typeId;
    }

    @Override
    public String getTypeId() {
        return _typeId;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        put(EditPropertiesHandler.class, createEditPropertiesHandler());
        put(StructureDataCreator.class, createStructureDataCreator());
        put(GraphicDescriptorCreator.class, createGraphicDescriptorCreator());
        put(GraphicNavigator.class, createGraphicNavigator());
        put(Mediator.class, createMediator());
        put(GraphicPropertyUpdater.class, createGraphicPropertyUpdater());
        put(SemanticModelCreator.class, createSemanticModelCreator());
        put(SemanticDeleteHandler.class, createSemanticDeleteHandler());
        put(EditInlineHandler.class, createEditInlineHandler());
    }

    void put(Class<?> key, Object extension) {
        if (extension != null) {
            putExtension(key, extension);
        }
    }

    protected EditPropertiesHandler createEditPropertiesHandler() {
        return null;
    }

    protected StructureDataCreator createStructureDataCreator() {
        return null;
    }

    /** The palette handler of this config's item in one diagram (see getPaletteItemHandler). */
    protected PaletteItemHandler createPaletteItemHandler(DiagramContext context) {
        return null;
    }

    protected GraphicDescriptorCreator createGraphicDescriptorCreator() {
        return null;
    }

    protected GraphicNavigator createGraphicNavigator() {
        return new DefaultGraphicNavigator();
    }

    protected Mediator createMediator() {
        return null;
    }

    protected GraphicPropertyUpdater createGraphicPropertyUpdater() {
        return new BasePropertyUpdater(this, null, null);
    }

    protected SemanticModelCreator createSemanticModelCreator() {
        return null;
    }

    protected SemanticDeleteHandler createSemanticDeleteHandler() {
        return null;
    }

    protected EditInlineHandler createEditInlineHandler() {
        return null;
    }

    /** Host entry: the palette handler of this config in the diagram (made once per diagram), or null. */
    public PaletteItemHandler getPaletteItemHandler(DiagramContext context) {
        if (!_paletteHandlers.containsKey(context)) {
            _paletteHandlers.put(context, createPaletteItemHandler(context));
        }
        return _paletteHandlers.get(context);
    }

    /**
     * Host side: creates and commits the model element of a new graphic of this config (through
     * the SemanticModelCreator), makes the graphic show it and posts SEMANTIC_CREATE; returns the
     * creation's context.
     */
    public CreateContext createModel(DiagramContext diagram, IlvGraphic graphic, IlvGraphic parentGraphic) {
        CreateContext cc = new CreateContext(diagram, graphic, parentGraphic);
        SemanticModelCreator smc = getExtension(SemanticModelCreator.class, false);
        if (smc == null) {
            return cc;
        }
        Object element;
        try {
            element = smc.createElement(cc);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the element of " + graphic, e);
        }
        ModelerContext mc = diagram.getModelerContext();
        ElementReference ref = mc.getExtension(ElementReferenceFactory.class).createFromElement(element);
        ElementReferenceManager.setElementReference(graphic, ref);
        mc.getExtension(MediationManager.class).postMediationEvents(new SimpleMediationEvent[] {
            new SimpleMediationEvent(MediationManager.SEMANTIC_CREATE, new HashSet<ElementReference>(Collections.singleton(ref)))
        });
        return cc;
    }
}
