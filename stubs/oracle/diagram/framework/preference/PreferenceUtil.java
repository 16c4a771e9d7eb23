// Stand-in for the host's preference definition factory.
package oracle.diagram.framework.preference;

import java.util.ResourceBundle;

/**
 * Builds definitions through PreferenceDefinition's package-private constructor, which other
 * packages cannot call.
 */
public class PreferenceUtil {
    public static PreferenceDefinition createPreferenceDefinition(String key, ResourceBundle bundle, String resourceKey,
                                                                  String group, Class<?> editorClass,
                                                                  Object defaultValue, Class<?> valueClass) {
        return new PreferenceDefinition(key, bundle, resourceKey, group, editorClass, defaultValue, valueClass);
    }

    /** The same preference (key, labels, group, editor) with another default. */
    public static PreferenceDefinition createPreferenceDefinitionAs(PreferenceDefinition base, Object defaultValue) {
        return new PreferenceDefinition(base.getKey(), base.getBundle(), base.getResourceKey(), base.getGroup(),
                                        base.getEditorClass(), defaultValue, base.getValueClass());
    }
}
