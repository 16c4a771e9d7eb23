// Stand-in for the host's manager of a facility: metamodel look-up and extensions.
package oracle.mof.model;

import java.util.HashMap;
import java.util.Map;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

public class FacilityManager {
    private final Map<Class<?>, Object> _extensions = new HashMap<Class<?>, Object>();

    FacilityManager() {
    }

    /** The metamodel element (CMOFClass or CMOFProperty) that a constant names, or null. */
    public Object getElement(Object constant) {
        if (constant instanceof CMOFClass) {
            CMOFClass c = (CMOFClass) constant;
            return CMOFClass.forName(c.getQualifiedName()) == c ? c : null;
        }
        return constant instanceof CMOFProperty ? constant : null;
    }

    public Object getExtension(Class<?> key) {
        synchronized (_extensions) {
            return _extensions.get(key);
        }
    }

    /** Host entry point: registers a service such as the DialogInvoker. */
    public void putExtension(Class<?> key, Object extension) {
        synchronized (_extensions) {
            _extensions.put(key, extension);
        }
    }
}
