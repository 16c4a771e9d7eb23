// Stand-in for the host's UML metaclass ExecutionSpecification.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface ExecutionSpecification extends InteractionFragment {
    CMOFClass ELEMENT$ = UML.EXECUTION_SPECIFICATION;
    CMOFProperty START = UML.EXECUTION_SPECIFICATION_START;
    CMOFProperty FINISH = UML.EXECUTION_SPECIFICATION_FINISH;
}
