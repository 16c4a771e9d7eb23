// Stand-in for the host's read view of a model object.
package oracle.mof.model;

import oracle.mof.cmof.CMOFProperty;

class FacilityObjectImpl implements FacilityObject {
    final ModelObject obj;

    FacilityObjectImpl(ModelObject obj) {
        this.obj = obj;
    }

    Transaction transaction() {
        return null;
    }

    public Object get(CMOFProperty feature) {
        return obj.store.read(obj, feature, transaction());
    }

    public Facility getFacility() {
        return obj.store.facility;
    }

    public boolean isDeleted() {
        return obj.deleted;
    }

    /** Views of the same object are equal, whether read or transaction views. */
    @Override
    public boolean equals(Object other) {
        return other instanceof FacilityObjectImpl && ((FacilityObjectImpl) other).obj == obj;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(obj);
    }

    @Override
    public String toString() {
        return obj.toString();
    }
}
