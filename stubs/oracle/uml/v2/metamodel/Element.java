// Stand-in for the host's UML metaclass Element.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Element {
    CMOFClass ELEMENT$ = UML.ELEMENT;
    CMOFProperty OWNED_COMMENT = UML.ELEMENT_OWNED_COMMENT;
}
