// Stand-in for the host's UML metaclass Interaction.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

/**
 * Unlike UML's Interaction, this stub has no action or formalGate property.
 */
public interface Interaction extends BehavioredClassifier, InteractionFragment {
    CMOFClass ELEMENT$ = UML.INTERACTION;
    CMOFProperty LIFELINE = UML.INTERACTION_LIFELINE;
    CMOFProperty FRAGMENT = UML.INTERACTION_FRAGMENT_;
    CMOFProperty MESSAGE = UML.INTERACTION_MESSAGE;
}
