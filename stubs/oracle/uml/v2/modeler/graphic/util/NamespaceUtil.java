// Stand-in for the host's finder of the namespace that a diagram's new elements go into.
package oracle.uml.v2.modeler.graphic.util;

public final class NamespaceUtil {
    private NamespaceUtil() {
    }
}
