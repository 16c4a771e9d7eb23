// Stand-in for the host's UML metaclass Collaboration.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Collaboration extends BehavioredClassifier {
    CMOFClass ELEMENT$ = UML.COLLABORATION;
    CMOFProperty COLLABORATION_ROLE = UML.COLLABORATION_COLLABORATION_ROLE;
    CMOFProperty OWNED_ATTRIBUTE = UML.STRUCTURED_CLASSIFIER_OWNED_ATTRIBUTE;
}
