// Stand-in for the host's UML metaclass PackageableElement.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;

public interface PackageableElement extends NamedElement {
    CMOFClass ELEMENT$ = UML.PACKAGEABLE_ELEMENT;
}
