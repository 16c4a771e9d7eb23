// Stand-in for the host's preference store: the values set for one group over its registered defaults.
package oracle.diagram.framework.preference;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreferenceStore {
    private static final Map<String, PreferenceStore> stores = new LinkedHashMap<String, PreferenceStore>();

    private final Map<String, PreferenceDefinition> definitions = new LinkedHashMap<String, PreferenceDefinition>();
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** Host entry: the store of a preference group, e.g. "uml-lifeline". */
    public static synchronized PreferenceStore getStore(String group) {
        PreferenceStore store = stores.get(group);
        if (store == null) {
            store = new PreferenceStore();
            stores.put(group, store);
        }
        return store;
    }

    /** Host entry: registers definitions (and so their defaults) with this store. */
    public void registerDefinitions(PreferenceDefinition[] defs) {
        for (PreferenceDefinition def : defs) {
            definitions.put(def.getKey(), def);
        }
    }

    public PreferenceDefinition[] getDefinitions() {
        return definitions.values().toArray(new PreferenceDefinition[0]);
    }

    public boolean hasPreferenceValue(PreferenceDefinition def) {
        return values.containsKey(def.getKey()) || definitions.containsKey(def.getKey());
    }

    /** The value set, else the registered default, else the definition's own default. */
    public Object getPreferenceValue(PreferenceDefinition def) {
        if (values.containsKey(def.getKey())) {
            return values.get(def.getKey());
        }
        PreferenceDefinition registered = definitions.get(def.getKey());
        return (registered != null ? registered : def).getDefaultValue();
    }

    public void setPreferenceValue(PreferenceDefinition def, Object value) {
        values.put(def.getKey(), value);
    }
}
