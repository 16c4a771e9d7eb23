// Stand-in for the host's preference store: the values set for one group (or one graphic) over its defaults.
package oracle.diagram.framework.preference;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class PreferenceStore {
    private static final Map<String, PreferenceStore> stores = new LinkedHashMap<String, PreferenceStore>();

    private final Map<String, PreferenceDefinition> definitions = new LinkedHashMap<String, PreferenceDefinition>();
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    /** For a graphic's store, the store of its group (null for a group's store). */
    private final PreferenceStore group;

    private PreferenceStore() {
        group = null;
    }

    /**
     * Host entry: the store of one graphic: the colours and switches stored with it (by key, as
     * text such as "#FFC684" or "true") over the store of its group.
     */
    public PreferenceStore(PreferenceStore group, Map<String, String> stored) {
        this.group = group;
        for (PreferenceDefinition def : group.getDefinitions()) {
            String text = stored.get(def.getKey());
            if (text != null && def.getValueClass() == Color.class) {
                values.put(def.getKey(), Color.decode(text));
            } else if (text != null && def.getValueClass() == Boolean.class) {
                values.put(def.getKey(), Boolean.valueOf(text));
            }
        }
    }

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
        if (group != null) {
            return group.getDefinitions();
        }
        return definitions.values().toArray(new PreferenceDefinition[0]);
    }

    public boolean hasPreferenceValue(PreferenceDefinition def) {
        if (group != null && !values.containsKey(def.getKey())) {
            return group.hasPreferenceValue(def);
        }
        return values.containsKey(def.getKey()) || definitions.containsKey(def.getKey());
    }

    /**
     * The value set, else the group's value (for a graphic's store), else the registered default,
     * else the definition's own default.
     */
    public Object getPreferenceValue(PreferenceDefinition def) {
        if (values.containsKey(def.getKey())) {
            return values.get(def.getKey());
        }
        if (group != null) {
            return group.getPreferenceValue(def);
        }
        PreferenceDefinition registered = definitions.get(def.getKey());
        return (registered != null ? registered : def).getDefaultValue();
    }

    public void setPreferenceValue(PreferenceDefinition def, Object value) {
        values.put(def.getKey(), value);
    }
}
