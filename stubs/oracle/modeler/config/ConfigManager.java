// Stand-in for the host's registry of a diagram's configs by element type.
package oracle.modeler.config;

public class ConfigManager {
    private final ModelerConfig _root;

    /** Host entry: the manager over a diagram type's config tree. */
    public ConfigManager(ModelerConfig root) {
        _root = root;
    }

    /** The config registered for the element type id (e.g. "uml:Class"), or null. */
    public ModelerConfig getConfigByType(String typeId) {
        if (typeId != null && typeId.equals(_root.getTypeId())) {
            return _root;
        }
        return _root.getConfig(typeId);
    }
}
