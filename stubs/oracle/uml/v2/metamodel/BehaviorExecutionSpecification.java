// Stand-in for the host's UML metaclass BehaviorExecutionSpecification.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;

public interface BehaviorExecutionSpecification extends ExecutionSpecification {
    CMOFClass ELEMENT$ = UML.BEHAVIOR_EXECUTION_SPECIFICATION;
}
