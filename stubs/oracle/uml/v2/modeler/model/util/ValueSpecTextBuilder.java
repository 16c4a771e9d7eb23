// Stand-in for the host's text rendering of a UML value specification.
package oracle.uml.v2.modeler.model.util;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;

public class ValueSpecTextBuilder {
    /** A literal's value, else the specification's name; "" when it has neither. */
    public String getText(FacilityObject valueSpecification) {
        CMOFClass type = (CMOFClass) valueSpecification.get(MOFObject.META_CLASS);
        for (String feature : new String[] { "value", "name" }) {
            CMOFProperty p = type.findProperty(feature);
            Object v = p == null ? null : valueSpecification.get(p);
            if (v != null) {
                return v.toString();
            }
        }
        return "";
    }
}
