// Stand-in for the host's builder of an element's qualified name.
package oracle.mof.naming;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;

public class QualifiedNameBuilder {
    /** The names of the element's containers and of the element, joined by "::"; null for null. */
    public String getName(FacilityObject element) {
        if (element == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (FacilityObject o = element; o != null; o = (FacilityObject) o.get(MOFObject.CONTAINER)) {
            CMOFProperty nameProperty = ((CMOFClass) o.get(MOFObject.META_CLASS)).findProperty("name");
            Object name = nameProperty == null ? null : o.get(nameProperty);
            sb.insert(0, sb.length() == 0 ? "" : "::").insert(0, name == null ? "" : name);
        }
        return sb.toString();
    }
}
