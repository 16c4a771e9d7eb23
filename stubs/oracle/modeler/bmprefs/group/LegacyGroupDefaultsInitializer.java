// Stand-in for the host's initializer of preference groups and their defaults.
package oracle.modeler.bmprefs.group;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;

public class LegacyGroupDefaultsInitializer {
    protected void register(String group, PreferenceDefinition[] definitions) {
        PreferenceStore.getStore(group).registerDefinitions(definitions);
    }
}
