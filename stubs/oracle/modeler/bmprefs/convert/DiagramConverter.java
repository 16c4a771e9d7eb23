// Stand-in for the host's converter of a legacy diagram type's preference properties.
package oracle.modeler.bmprefs.convert;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.diagram.framework.preference.PreferenceDefinition;

public class DiagramConverter {
    private final Map<String, PreferenceDefinition> mappings = new LinkedHashMap<String, PreferenceDefinition>();

    protected void registerPropertyMapping(String legacyProperty, PreferenceDefinition definition) {
        mappings.put(legacyProperty, definition);
    }

    /**
     * Host entry: converts legacy properties to new preference values, keyed by preference key.
     * Properties with no mapping are left out.
     */
    public Map<String, Object> convert(Map<String, String> legacy) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, String> e : legacy.entrySet()) {
            PreferenceDefinition def = mappings.get(e.getKey());
            if (def != null) {
                result.put(def.getKey(), value(def.getValueClass(), e.getValue().trim()));
            }
        }
        return result;
    }

    private static Object value(Class<?> type, String s) {
        if (type == Boolean.class) {
            return Boolean.valueOf(s);
        } else if (type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == Color.class) {
            return Color.decode(s);
        }
        return s;
    }
}
