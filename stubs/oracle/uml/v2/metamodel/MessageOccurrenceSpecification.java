// Stand-in for the host's UML metaclass MessageOccurrenceSpecification.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;

public interface MessageOccurrenceSpecification extends MessageEnd, OccurrenceSpecification {
    CMOFClass ELEMENT$ = UML.MESSAGE_OCCURRENCE_SPECIFICATION;
}
