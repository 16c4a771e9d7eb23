// Stand-in for the host's reflective features that every model object has.
package oracle.mof.metamodel;

import oracle.mof.cmof.CMOFProperty;

public interface MOFObject {
    /** The object's metaclass, a DynamicClass. */
    CMOFProperty META_CLASS = new CMOFProperty(null, "metaClass", null, false, false);
    /** The object that owns this one through a composite property, or null. */
    CMOFProperty CONTAINER = new CMOFProperty(null, "container", null, false, false);
    /** The object's unique id, a java.net.URI. */
    CMOFProperty UUID = new CMOFProperty(null, "uuid", null, false, false);
}
