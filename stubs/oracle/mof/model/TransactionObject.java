// Stand-in for the host's model object as edited inside a transaction.
package oracle.mof.model;

import oracle.mof.cmof.CMOFProperty;

public interface TransactionObject extends FacilityObject {
    /** The transaction this object belongs to. */
    Transaction getFacility();

    void set(CMOFProperty feature, Object value);

    /** Deletes the object, its contents, and every reference to it. */
    void delete();
}
