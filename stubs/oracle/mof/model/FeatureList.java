// Stand-in for the host's live list of a many-valued feature.
package oracle.mof.model;

import java.util.AbstractList;
import java.util.List;

import oracle.mof.cmof.CMOFProperty;

final class FeatureList extends AbstractList<Object> implements ListSet<Object> {
    private final ModelObject _owner;
    private final CMOFProperty _slot;
    private final Transaction _transaction;

    FeatureList(ModelObject owner, CMOFProperty slot, Transaction transaction) {
        _owner = owner;
        _slot = slot;
        _transaction = transaction;
    }

    private List<?> raw() {
        Object v = _owner.values.get(_slot);
        return v == null ? java.util.Collections.emptyList() : (List<?>) v;
    }

    private Transaction writable() {
        if (_transaction == null) {
            throw new IllegalStateException("Read-only outside a transaction: " + _slot);
        }
        return _transaction;
    }

    @Override
    public Object get(int index) {
        return _owner.store.wrap(raw().get(index), _transaction);
    }

    @Override
    public int size() {
        return raw().size();
    }

    /** Appends; an element already present is left where it is and false is returned. */
    @Override
    public boolean add(Object element) {
        return writable().insert(_owner, _slot, -1, element);
    }

    @Override
    public void add(int index, Object element) {
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size());
        }
        writable().insert(_owner, _slot, index, element);
    }

    @Override
    public Object remove(int index) {
        Object removed = get(index);
        writable().remove(_owner, _slot, raw().get(index));
        return removed;
    }

    @Override
    public Object set(int index, Object element) {
        Object old = remove(index);
        add(index, element);
        return old;
    }
}
