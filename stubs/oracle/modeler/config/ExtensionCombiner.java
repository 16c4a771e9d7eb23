// Stand-in for the host's combiner of extensions contributed twice.
package oracle.modeler.config;

public interface ExtensionCombiner<T> {
}
