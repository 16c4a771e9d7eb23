// Stand-in for the host's UML metaclass Message.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Message extends NamedElement {
    CMOFClass ELEMENT$ = UML.MESSAGE;
    CMOFProperty SEND_EVENT = UML.MESSAGE_SEND_EVENT;
    CMOFProperty RECEIVE_EVENT = UML.MESSAGE_RECEIVE_EVENT;
    /** One of synchCall, asynchCall, asynchSignal, createMessage, deleteMessage, reply. */
    CMOFProperty MESSAGE_SORT = UML.MESSAGE_MESSAGE_SORT;
    CMOFProperty INTERACTION = UML.MESSAGE_INTERACTION;
}
