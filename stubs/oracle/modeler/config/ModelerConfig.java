// Stand-in for the host's modeler config: one node of a diagram type's config tree, with extensions.
package oracle.modeler.config;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.diagram.core.context.DiagramContext;
import oracle.javatools.data.HashStructure;
import oracle.modeler.controller.core.MenuExtension;

public class ModelerConfig {
    private static final String CONFIG_PROPERTY = "oracle.modeler.config.ModelerConfig";

    private String _id;
    private ModelerConfig _parent;
    private final List<ModelerConfig> _children = new ArrayList<ModelerConfig>();
    private final Map<Class<?>, Object> _extensions = new HashMap<Class<?>, Object>();

    public ModelerConfig() {
    }

    /** Host entry: the id of this config within its parent (the manifest's id). */
    public void setId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    /** Host entry: adds a child config. */
    public void addChild(ModelerConfig child) {
        if (child._parent != null) {
            child._parent._children.remove(child);
        }
        child._parent = this;
        _children.add(child);
    }

    /** Host entry: the child configs in the order added. */
    public List<ModelerConfig> getChildren() {
        return Collections.unmodifiableList(_children);
    }

    /** The ids from the root down to this config, joined with '/', e.g. "sequence_diagram/uml:Lifeline". */
    public String getFullId() {
        return _parent == null ? _id : _parent.getFullId() + "/" + _id;
    }

    public ModelerConfig getRootConfig() {
        return _parent == null ? this : _parent.getRootConfig();
    }

    public ModelerConfig getParentConfig() {
        return _parent;
    }

    /** The element type id this config is registered for (e.g. "uml:Lifeline"), or null. */
    public String getTypeId() {
        return null;
    }

    /** The config below this one (depth first) registered for the element type id, or null. */
    public ModelerConfig getConfig(String elementTypeId) {
        for (ModelerConfig c : _children) {
            if (elementTypeId != null && elementTypeId.equals(c.getTypeId())) {
                return c;
            }
        }
        for (ModelerConfig c : _children) {
            ModelerConfig found = c.getConfig(elementTypeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Host entry: the config of this tree whose full id is given, or null. */
    public ModelerConfig findConfigByFullId(String fullId) {
        if (fullId != null && fullId.equals(getFullId())) {
            return this;
        }
        for (ModelerConfig c : _children) {
            ModelerConfig found = c.findConfigByFullId(fullId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks this config and its descendants: preChildren, the children, postChildren. A visitor
     * method that returns true ends the walk; returns whether it was ended.
     */
    public boolean visit(ConfigVisitor visitor) {
        if (visitor.preChildren(this)) {
            return true;
        }
        for (ModelerConfig c : new ArrayList<ModelerConfig>(_children)) {
            if (c.visit(visitor)) {
                return true;
            }
        }
        return visitor.postChildren(this);
    }

    /** Registers an extension; a null value means "none" and hides the parent's one. */
    public void putExtension(Class<?> key, Object extension) {
        _extensions.put(key, extension);
    }

    /** The extension under key, from this config or else its parents. */
    public <T> T getExtension(Class<T> key) {
        return getExtension(key, true);
    }

    /** The extension under key, from this config and, if inherited, its parents. */
    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<T> key, boolean inherited) {
        if (_extensions.containsKey(key)) {
            return (T) _extensions.get(key);
        }
        return inherited && _parent != null ? _parent.getExtension(key, true) : null;
    }

    boolean hasExtensionValue(Object extension) {
        return extension != null && _extensions.containsValue(extension);
    }

    /** Host entry: builds the config's extensions (initConfig); nothing is read from the structure. */
    public void init(HashStructure structure) {
        initConfig();
    }

    /** Builds the extensions; the base registers the context-menu extension. */
    protected void initConfig() {
        putExtension(MenuExtension.class, new MenuExtension());
    }

    /**
     * Host entry: called when a diagram of this type opens. Installs this config for the diagram's
     * modeler context, then the child configs.
     */
    public void install(DiagramContext context) {
        ModelerContext mc = ModelerContext.getContext(context);
        DiagramExtension de = getExtension(DiagramExtension.class, false);
        if (de != null && mc != null) {
            for (Map.Entry<Class<?>, Object> e : de.getExtensions(this).entrySet()) {
                mc.putExtension(e.getKey(), e.getValue());
            }
        }
        if (mc != null) {
            install(mc);
        }
        for (ModelerConfig c : new ArrayList<ModelerConfig>(_children)) {
            c.install(context);
        }
    }

    /** Installs this config (not its children) for a diagram's modeler context. */
    public void install(ModelerContext context) {
    }

    /** Attaches this config to the graphic, so that getConfig(graphic) finds it. */
    public void setConfig(IlvGraphic graphic) {
        graphic.setProperty(CONFIG_PROPERTY, this);
    }

    /** The config attached to the graphic, or null. */
    public static ModelerConfig getConfig(IlvGraphic graphic) {
        if (graphic == null) {
            return null;
        }
        Object c = graphic.getProperty(CONFIG_PROPERTY);
        return c instanceof ModelerConfig ? (ModelerConfig) c : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getFullId() + "]";
    }
}
