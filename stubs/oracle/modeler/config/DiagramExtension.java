// Stand-in for the host's diagram-level extension contributor.
package oracle.modeler.config;

import java.util.Map;
import java.util.Set;

/** Contributes extensions to a diagram's modeler context when the diagram's config is installed. */
public interface DiagramExtension {
    Map<Class<?>, Object> getExtensions(ModelerConfig diagramConfig);

    Set<ExtensionCombiner<?>> getCombiners();
}
