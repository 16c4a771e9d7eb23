// Stand-in for the host's UML metaclass MessageEnd.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface MessageEnd extends NamedElement {
    CMOFClass ELEMENT$ = UML.MESSAGE_END;
    CMOFProperty MESSAGE = UML.MESSAGE_END_MESSAGE;
}
