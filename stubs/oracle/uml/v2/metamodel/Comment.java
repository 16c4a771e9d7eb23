// Stand-in for the host's UML metaclass Comment.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public interface Comment extends Element {
    CMOFClass ELEMENT$ = UML.COMMENT;
    CMOFProperty BODY = UML.COMMENT_BODY;
}
