// Stand-in for the host's preference defaults provider over one preference group.
package oracle.modeler.preference;

import oracle.diagram.framework.preference.PreferenceStore;

public class DefaultPreferenceDefaultsProvider implements PreferenceDefaultsProvider {
    private final String _group;

    public DefaultPreferenceDefaultsProvider(String group) {
        _group = group;
    }

    public PreferenceStore getDefaultsStore() {
        return PreferenceStore.getStore(_group);
    }
}
