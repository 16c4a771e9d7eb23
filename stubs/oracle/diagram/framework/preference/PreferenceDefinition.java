// Stand-in for the host's preference definition: key, labels, group, editor, default and value type.
package oracle.diagram.framework.preference;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds a preference's fixed attributes; only getName reads the bundle, and it also gives the key
 * when the bundle is null.
 */
public class PreferenceDefinition {
    private final String key;
    private final ResourceBundle bundle;
    private final String resourceKey;
    private final String group;
    private final Class<?> editorClass;
    private final Object defaultValue;
    private final Class<?> valueClass;

    PreferenceDefinition(String key, ResourceBundle bundle, String resourceKey, String group,
                         Class<?> editorClass, Object defaultValue, Class<?> valueClass) {
        this.key = key;
        this.bundle = bundle;
        this.resourceKey = resourceKey;
        this.group = group;
        this.editorClass = editorClass;
        this.defaultValue = defaultValue;
        this.valueClass = valueClass;
    }

    public String getKey() {
        return key;
    }

    /** The label, from the bundle's "<resource key>.name.text"; the key where there is none. */
    public String getName() {
        return text("name.text", key);
    }

    public String getGroup() {
        return group;
    }

    public Class<?> getEditorClass() {
        return editorClass;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }

    ResourceBundle getBundle() {
        return bundle;
    }

    String getResourceKey() {
        return resourceKey;
    }

    private String text(String suffix, String fallback) {
        try {
            return bundle == null ? fallback : bundle.getString(resourceKey + "." + suffix);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }
}
