// Stand-in for the host's diagram context: one open diagram (view, grapher, configs, model) and its plugins.
package oracle.diagram.core.context;

import ilog.views.IlvGrapher;
import ilog.views.IlvManagerView;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.modeler.config.ConfigManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;

public class DiagramContext {
    private final IlvManagerView _view;
    private final ModelerConfig _rootConfig;
    private final Facility _facility;
    private final FacilityObject _namespace;
    private final Map<Class<?>, Object> _plugins = new LinkedHashMap<Class<?>, Object>();
    private final ModelerContext _modelerContext;

    /**
     * Host entry: a new diagram shown in view (whose manager is the diagram's IlvGrapher), of the
     * type whose config tree has the given root, over the model in facility; new elements go into
     * namespace (a package of that facility). Sets up the diagram's services; then install the
     * configs with rootConfig.install(context).
     */
    public DiagramContext(IlvManagerView view, ModelerConfig rootConfig, Facility facility,
                          FacilityObject namespace) {
        if (!(view.getManager() instanceof IlvGrapher)) {
            throw new IllegalArgumentException("The view must show the diagram's IlvGrapher");
        }
        _view = view;
        _rootConfig = rootConfig;
        _facility = facility;
        _namespace = namespace;
        _modelerContext = new ModelerContext(this);
        ElementReferenceFactory erf = new ElementReferenceFactory(facility);
        _modelerContext.putExtension(Facility.class, facility);
        _modelerContext.putExtension(ElementReferenceFactory.class, erf);
        _modelerContext.putExtension(ElementReferenceManager.class, new ElementReferenceManager(this));
        _modelerContext.putExtension(ConfigManager.class, new ConfigManager(rootConfig));
        MediationManager mm = new MediationManager(_modelerContext);
        _modelerContext.putExtension(MediationManager.class, mm);
        facility.addFeatureListener(mm);
        _modelerContext.putExtension(ModelerGraphicBridge.class, new ModelerGraphicBridge(_modelerContext));
        _modelerContext.putExtension(ModelerUndoableStepManager.class, new ModelerUndoableStepManager());
        addPlugin(ModularControllerPlugin.class, new ModularControllerPlugin());
    }

    public IlvManagerView getManagerView() {
        return _view;
    }

    public void addPlugin(Class<?> key, Object plugin) {
        _plugins.put(key, plugin);
    }

    public Object getPlugin(Class<?> key) {
        return _plugins.get(key);
    }

    /** Host side: the root of the diagram type's config tree. */
    public ModelerConfig getRootConfig() {
        return _rootConfig;
    }

    /** Host side: the model repository of the diagram. */
    public Facility getFacility() {
        return _facility;
    }

    /** Host side: the package that the diagram's new elements go into. */
    public FacilityObject getNamespace() {
        return _namespace;
    }

    /** Host side: the diagram's services (see ModelerContext.getContext(DiagramContext)). */
    public ModelerContext getModelerContext() {
        return _modelerContext;
    }
}
