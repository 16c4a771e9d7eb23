// Stand-in for the host's selection type keyed by a config class.
package oracle.modeler.controller.select;

public class DefaultSelectionType implements SelectionType {
    private final Class<?> configClass;

    public DefaultSelectionType(Class<?> configClass) {
        this.configClass = configClass;
    }

    /** The config class given at construction. */
    public Object getSelectionKey() {
        return configClass;
    }
}
