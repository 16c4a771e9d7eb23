package oracle.uml.v2.sequence.preference;

import oracle.modeler.bmprefs.convert.DiagramConverter;

public class SequenceDiagramConverter extends DiagramConverter {
    /**
     * Creates a new converter instance that maps the "layoutLifelines"
     * property to its preference definition.
     */
    public SequenceDiagramConverter() {
        // The property name matches the key UML_SEQUENCE_LAYOUT_LIFELINES was created with.
        registerPropertyMapping("layoutLifelines",
                                SequencePreferences.UML_SEQUENCE_LAYOUT_LIFELINES);
    }
}
