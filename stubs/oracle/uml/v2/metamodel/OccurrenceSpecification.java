// Stand-in for the host's UML metaclass OccurrenceSpecification.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface OccurrenceSpecification extends InteractionFragment {
    CMOFClass ELEMENT$ = UML.OCCURRENCE_SPECIFICATION;
    /** The one covered lifeline (redefines InteractionFragment.COVERED). */
    CMOFProperty COVERED = UML.OCCURRENCE_SPECIFICATION_COVERED;
    CMOFProperty EVENT = UML.OCCURRENCE_SPECIFICATION_EVENT;
}
