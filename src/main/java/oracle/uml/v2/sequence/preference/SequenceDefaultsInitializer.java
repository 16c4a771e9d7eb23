/*
 * Registers the default preference sets for sequence diagrams, lifelines and messages under the
 * same keys as the settings keys declared in SequencePreferences.
 */
package oracle.uml.v2.sequence.preference;

import oracle.modeler.bmprefs.group.LegacyGroupDefaultsInitializer;

public class SequenceDefaultsInitializer extends LegacyGroupDefaultsInitializer {
    public SequenceDefaultsInitializer() {
        register("sequence_diagram", SequencePreferences.UML_SEQUENCE_DIAGRAM_PREFERENCES);
        register("uml-lifeline", SequencePreferences.UML_LIFELINE_PREFERENCES);
        register("uml-message", SequencePreferences.UML_MESSAGE_PREFERENCES);
    }
}
