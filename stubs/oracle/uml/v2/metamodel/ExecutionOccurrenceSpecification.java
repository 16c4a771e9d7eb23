// Stand-in for the host's UML metaclass ExecutionOccurrenceSpecification.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface ExecutionOccurrenceSpecification extends OccurrenceSpecification {
    CMOFClass ELEMENT$ = UML.EXECUTION_OCCURRENCE_SPECIFICATION;
    CMOFProperty EXECUTION = UML.EXECUTION_OCCURRENCE_SPECIFICATION_EXECUTION;
}
