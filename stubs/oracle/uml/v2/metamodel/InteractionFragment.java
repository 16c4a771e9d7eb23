// Stand-in for the host's UML metaclass InteractionFragment.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

/**
 * UML also gives InteractionFragment the enclosingOperand and generalOrdering properties, which
 * this stub lacks.
 */
public interface InteractionFragment extends NamedElement {
    CMOFClass ELEMENT$ = UML.INTERACTION_FRAGMENT;
    CMOFProperty COVERED = UML.INTERACTION_FRAGMENT_COVERED;
    CMOFProperty ENCLOSING_INTERACTION = UML.INTERACTION_FRAGMENT_ENCLOSING_INTERACTION;
}
