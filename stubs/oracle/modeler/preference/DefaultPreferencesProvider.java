// Stand-in for the host's preferences provider over one preference group.
package oracle.modeler.preference;

import ilog.views.IlvGraphic;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;

public class DefaultPreferencesProvider implements PreferencesProvider {
    private final String _group;

    /** The group's store, with the definitions registered in it; types: extra standard preferences (none here). */
    public DefaultPreferencesProvider(String group, PreferenceDefinition[] definitions, PreferenceType[] types) {
        _group = group;
        PreferenceStore.getStore(group).registerDefinitions(definitions);
    }

    /** The store of the group (the same for every graphic). */
    public PreferenceStore getPreferenceStore(IlvGraphic graphic) {
        return PreferenceStore.getStore(_group);
    }
}
