// Stand-in for the host's selection type keyed by a config class.
package oracle.modeler.controller.select;

public class DefaultSelectionType implements SelectionType {
    /** No gesture here selects all graphics of a type, so the key is not kept. */
    public DefaultSelectionType(Class<?> configClass) {
    }
}
