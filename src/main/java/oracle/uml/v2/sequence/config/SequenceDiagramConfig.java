/*
 * Configures the sequence diagram. initConfig registers a DiagramExtension whose only contribution
 * is a preference-defaults provider for the "sequence_diagram" key. install adds a
 * ShapeHighlighter bound to the context's manager view before the inherited installation runs.
 */
package oracle.uml.v2.sequence.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.diagram.core.context.DiagramContext;
import oracle.modeler.config.DiagramExtension;
import oracle.modeler.config.ExtensionCombiner;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.interactor.ShapeHighlighter;
import oracle.modeler.preference.DefaultPreferenceDefaultsProvider;
import oracle.modeler.preference.PreferenceDefaultsProvider;

public class SequenceDiagramConfig extends ModelerConfig {

    @Override
    protected void initConfig() {
        super.initConfig();

        putExtension(DiagramExtension.class, new SequenceDiagramExtension());
    }

    @Override
    public void install(DiagramContext context) {
        // install the ShapeHighlighter
        context.addPlugin(ShapeHighlighter.class,
                          new ShapeHighlighter(context.getManagerView()));
        super.install(context);
    }

    private static class SequenceDiagramExtension implements DiagramExtension {

        public SequenceDiagramExtension() {
            super();
        }

        @Override
        public Map<Class<?>, Object> getExtensions(ModelerConfig diagramConfig) {
            // set the preference defaults
            Map<Class<?>, Object> extensions = new HashMap<Class<?>, Object>();
            // Each call builds a fresh map, so a caller that changes it does not affect later
            // calls.
            extensions.put(PreferenceDefaultsProvider.class, new DefaultPreferenceDefaultsProvider("sequence_diagram"));
            return extensions;
        }

        @Override
        public Set<ExtensionCombiner<?>> getCombiners() {
            // A new empty set on each call, so this extension contributes no combiners.
            return new HashSet<ExtensionCombiner<?>>();
        }

    }
}
