// Stand-in for the host's UML metaclass NamedElement.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface NamedElement extends Element {
    CMOFClass ELEMENT$ = UML.NAMED_ELEMENT;
    CMOFProperty NAME = UML.NAMED_ELEMENT_NAME;
}
