// Stand-in for the host's UML metaclass Lifeline.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Lifeline extends NamedElement {
    CMOFClass ELEMENT$ = UML.LIFELINE;
    CMOFProperty INTERACTION = UML.LIFELINE_INTERACTION;
    CMOFProperty COVERED_BY = UML.LIFELINE_COVERED_BY;
    CMOFProperty REPRESENTS = UML.LIFELINE_REPRESENTS;
    CMOFProperty SELECTOR = UML.LIFELINE_SELECTOR;
}
