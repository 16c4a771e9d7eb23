// Stand-in for the host's transaction view of a model object.
package oracle.mof.model;

import oracle.mof.cmof.CMOFProperty;

final class TransactionObjectImpl extends FacilityObjectImpl implements TransactionObject {
    private final Transaction _transaction;

    TransactionObjectImpl(ModelObject obj, Transaction transaction) {
        super(obj);
        _transaction = transaction;
    }

    @Override
    Transaction transaction() {
        return _transaction;
    }

    @Override
    public Transaction getFacility() {
        return _transaction;
    }

    public void set(CMOFProperty feature, Object value) {
        _transaction.set(obj, feature, value);
    }

    public void delete() {
        _transaction.delete(obj);
    }
}
