// Stand-in for the host's UML metaclass BehavioredClassifier.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface BehavioredClassifier extends Classifier {
    CMOFClass ELEMENT$ = UML.BEHAVIORED_CLASSIFIER;
    CMOFProperty OWNED_BEHAVIOR = UML.BEHAVIORED_CLASSIFIER_OWNED_BEHAVIOR;
}
