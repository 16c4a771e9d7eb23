// Stand-in for the host's UML metaclass Classifier.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;

public interface Classifier extends PackageableElement {
    CMOFClass ELEMENT$ = UML.CLASSIFIER;
}
