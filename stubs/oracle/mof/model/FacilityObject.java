// Stand-in for the host's model object as read from a facility.
package oracle.mof.model;

import oracle.mof.cmof.CMOFProperty;

public interface FacilityObject {
    /**
     * The value of a feature: a FacilityObject, a data value, null, or for many-valued features a
     * live ListSet.
     */
    Object get(CMOFProperty feature);

    Facility getFacility();

    boolean isDeleted();
}
