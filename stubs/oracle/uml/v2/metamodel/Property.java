// Stand-in for the host's UML metaclass Property.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Property extends NamedElement {
    CMOFClass ELEMENT$ = UML.PROPERTY;
    CMOFProperty TYPE = UML.TYPED_ELEMENT_TYPE;
}
