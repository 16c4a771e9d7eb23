// Stand-in for the host's preferences provider over one preference group.
package oracle.modeler.preference;

import ilog.views.IlvGraphic;

import java.util.HashMap;
import java.util.Map;

import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.Property;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.ModelerGraphicBridge;

public class DefaultPreferencesProvider implements PreferencesProvider {
    private final String _group;

    /** The group's store, with the definitions registered in it; types: extra standard preferences (none here). */
    public DefaultPreferencesProvider(String group, PreferenceDefinition[] definitions, PreferenceType[] types) {
        _group = group;
        PreferenceStore.getStore(group).registerDefinitions(definitions);
    }

    /**
     * The store of the graphic: the values stored with its diagram element over the group's store
     * (the group's store itself when it stores none).
     */
    public PreferenceStore getPreferenceStore(IlvGraphic graphic) {
        PreferenceStore group = PreferenceStore.getStore(_group);
        ModelerContext context = ModelerContext.getContext(graphic);
        ModelerGraphicBridge bridge = context == null ? null : context.getExtension(ModelerGraphicBridge.class);
        DiagramElement element = bridge == null ? null : bridge.getGraphicMap().findDiagramElement(graphic);
        if (element == null || element.getProperties().isEmpty()) {
            return group;
        }
        Map<String, String> stored = new HashMap<String, String>();
        for (Property p : element.getProperties()) {
            stored.put(p.getKey(), p.getValue());
        }
        return new PreferenceStore(group, stored);
    }
}
