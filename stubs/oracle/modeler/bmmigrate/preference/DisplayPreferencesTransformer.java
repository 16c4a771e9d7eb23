// Stand-in for the host's mapping of legacy display preferences to new preference keys.
package oracle.modeler.bmmigrate.preference;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Property;

public class DisplayPreferencesTransformer {
    private final Map<String, String> mappings = new LinkedHashMap<String, String>();

    public void registerPreferenceMapping(String legacyName, String preferenceKey) {
        mappings.put(legacyName, preferenceKey);
    }

    public void unregisterPreferenceMapping(String legacyName) {
        mappings.remove(legacyName);
    }

    public void transformPreferences(Map<String, String> legacy, GraphElement element) {
        for (Map.Entry<String, String> e : mappings.entrySet()) {
            String value = legacy.get(e.getKey());
            if (value != null) {
                Property p = new Property();
                p.setKey(e.getValue());
                p.setValue(value);
                element.addProperty(p);
            }
        }
    }
}
