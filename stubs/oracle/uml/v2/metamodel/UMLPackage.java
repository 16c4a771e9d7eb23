// Stand-in for the host's UML metaclass Package.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface UMLPackage extends PackageableElement {
    CMOFClass ELEMENT$ = UML.PACKAGE;
    CMOFProperty PACKAGED_ELEMENT = UML.PACKAGE_PACKAGED_ELEMENT;
}
