// Stand-in for the host's model repository transaction.
package oracle.mof.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.ClassConstant;
import oracle.mof.metamodel.MOFObject;

/**
 * Changes are applied to the store at once and recorded in an undo log. Commit delivers the
 * changes as FeatureEvents (a nested transaction hands them to its parent); rollback replays the
 * undo log backwards.
 */
public class Transaction extends Facility {
    private enum State { OPEN, COMMITTED, ROLLED_BACK }

    private final Transaction _parent;
    private State _state = State.OPEN;
    private final List<Runnable> _undo = new ArrayList<Runnable>();
    private final Map<ModelObject, Set<CMOFProperty>> _changes =
        new LinkedHashMap<ModelObject, Set<CMOFProperty>>();
    private final Set<ModelObject> _created = new LinkedHashSet<ModelObject>();
    private final Map<ModelObject, TransactionObjectImpl> _views =
        new HashMap<ModelObject, TransactionObjectImpl>();

    Transaction(Store store, Transaction parent) {
        super(store);
        _parent = parent;
    }

    /** A nested transaction: its commit hands its changes to this one. */
    @Override
    public Transaction startTransaction() {
        checkOpen();
        return new Transaction(store, this);
    }

    /** The object's view in this transaction; the same view for the same object every time. */
    public TransactionObject getTransactionObject(FacilityObject object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("null object");
        }
        return view(store.unwrap(object));
    }

    public TransactionObject createInstance(ClassConstant metaClass) {
        return createInstance(metaClass, null);
    }

    /** Host entry point: as createInstance, for an import that keeps the object's id (MOFObject.UUID). */
    public TransactionObject createInstance(ClassConstant metaClass, URI uuid) {
        checkOpen();
        if (!(metaClass instanceof CMOFClass) || ((CMOFClass) metaClass).isAbstract()) {
            throw new IllegalArgumentException("Cannot instantiate " + metaClass);
        }
        if (uuid != null && store.find(uuid, this, false) != null) {
            throw new IllegalArgumentException("The model already has an object with id " + uuid);
        }
        final ModelObject o = new ModelObject(store, (CMOFClass) metaClass, uuid);
        store.objects.add(o);
        _created.add(o);
        log(new Runnable() {
            public void run() {
                store.objects.remove(o);
                o.deleted = true;
            }
        });
        return view(o);
    }

    @Override
    public TransactionObject findObject(URI uri, boolean create) {
        checkOpen();
        ModelObject o = store.find(uri, this, create);
        return o == null ? null : view(o);
    }

    public void commit() throws ValidationException {
        checkOpen();
        if (_parent == null) {
            validate();
        }
        _state = State.COMMITTED;
        if (_parent != null) {
            _parent.checkOpen();
            _parent._undo.addAll(_undo);
            _parent._created.addAll(_created);
            for (Map.Entry<ModelObject, Set<CMOFProperty>> e : _changes.entrySet()) {
                for (CMOFProperty f : e.getValue()) {
                    _parent.changed(e.getKey(), f);
                }
            }
            return;
        }
        List<FeatureEvent> events = new ArrayList<FeatureEvent>();
        for (Map.Entry<ModelObject, Set<CMOFProperty>> e : _changes.entrySet()) {
            ModelObject o = e.getKey();
            if (o.deleted && _created.contains(o)) {
                continue;
            }
            for (CMOFProperty f : e.getValue()) {
                events.add(new FeatureEvent(o.view, f, FeatureEventKind.CHANGE));
            }
        }
        if (!events.isEmpty()) {
            List<FeatureEvent> delivered = Collections.unmodifiableList(events);
            for (FeatureListener l : store.listeners) {
                l.featuresChanged(delivered);
            }
        }
    }

    /** Undoes every change of this transaction. Does nothing once the transaction has ended. */
    public void rollback() {
        if (_state != State.OPEN) {
            return;
        }
        for (int i = _undo.size() - 1; i >= 0; i--) {
            _undo.get(i).run();
        }
        _undo.clear();
        _changes.clear();
        _state = State.ROLLED_BACK;
    }

    // ---- implementation ----

    private void validate() throws ValidationException {
        Set<ModelObject> check = new LinkedHashSet<ModelObject>(_created);
        for (Map.Entry<ModelObject, Set<CMOFProperty>> e : _changes.entrySet()) {
            if (e.getValue().contains(MOFObject.CONTAINER)) {
                check.add(e.getKey());
            }
        }
        for (ModelObject o : check) {
            if (!o.deleted && o.container == null && o.type.mustBeOwned()) {
                throw new ValidationException(o + " must have an owner");
            }
        }
    }

    private void checkOpen() {
        if (_state != State.OPEN) {
            throw new IllegalStateException("Transaction already " + _state);
        }
    }

    private void checkWritable(ModelObject o) {
        checkOpen();
        if (o.deleted) {
            throw new IllegalStateException("Deleted object: " + o);
        }
    }

    TransactionObjectImpl view(ModelObject o) {
        TransactionObjectImpl v = _views.get(o);
        if (v == null) {
            v = new TransactionObjectImpl(o, this);
            _views.put(o, v);
        }
        return v;
    }

    private void log(Runnable undo) {
        _undo.add(undo);
    }

    private void changed(ModelObject o, CMOFProperty feature) {
        Set<CMOFProperty> s = _changes.get(o);
        if (s == null) {
            s = new LinkedHashSet<CMOFProperty>();
            _changes.put(o, s);
        }
        s.add(feature);
    }

    void set(ModelObject o, CMOFProperty feature, Object value) {
        checkWritable(o);
        store.check(o, feature);
        if (Store.isReflective(feature)) {
            throw new IllegalArgumentException(feature + " is read-only");
        }
        CMOFProperty slot = Store.slot(feature);
        if (feature.isMultiValued()) {
            if (!(value instanceof Collection)) {
                throw new IllegalArgumentException(feature + " needs a collection");
            }
            for (Object old : new ArrayList<Object>(o.list(slot))) {
                remove(o, slot, old);
            }
            for (Object v : (Collection<?>) value) {
                insert(o, slot, -1, v);
            }
            return;
        }
        if (slot.getType() == null) {
            checkData(feature, value);
            Object old = o.values.get(slot);
            if (old == null ? value != null : !old.equals(value)) {
                rawSet(o, slot, value);
            }
            return;
        }
        ModelObject target = value == null ? null : store.unwrap(value);
        checkTarget(feature, target);
        List<ModelObject> current = o.targets(slot);
        if (target == null ? current.isEmpty() : current.size() == 1 && current.get(0) == target) {
            return;
        }
        for (ModelObject old : current) {
            unlink(o, slot, old);
        }
        if (target != null) {
            link(o, slot, target, -1);
        }
    }

    /** Adds to a many-valued slot; false if the element is there already. */
    boolean insert(ModelObject o, CMOFProperty slot, int index, Object element) {
        checkWritable(o);
        if (slot.getType() == null) {
            checkData(slot, element);
            if (element == null || o.list(slot).contains(element)) {
                return false;
            }
            rawInsert(o, slot, index, element);
            return true;
        }
        if (element == null) {
            throw new IllegalArgumentException("null element for " + slot);
        }
        ModelObject target = store.unwrap(element);
        checkTarget(slot, target);
        if (o.list(slot).contains(target)) {
            return false;
        }
        link(o, slot, target, index);
        return true;
    }

    /** Removes a stored element (a ModelObject or data value) from a many-valued slot. */
    void remove(ModelObject o, CMOFProperty slot, Object stored) {
        checkWritable(o);
        if (stored instanceof ModelObject) {
            unlink(o, slot, (ModelObject) stored);
        } else {
            rawRemove(o, slot, stored);
        }
    }

    void delete(final ModelObject o) {
        checkOpen();
        if (o.deleted) {
            return;
        }
        for (ModelObject child : o.contents()) {
            delete(child);
        }
        detach(o);
        for (CMOFProperty p : new ArrayList<CMOFProperty>(o.values.keySet())) {
            if (p.getType() != null) {
                for (ModelObject t : o.targets(p)) {
                    unlink(o, p, t);
                }
            }
        }
        for (ModelObject x : new ArrayList<ModelObject>(store.objects)) {
            for (CMOFProperty p : new ArrayList<CMOFProperty>(x.values.keySet())) {
                if (x != o && p.getType() != null && x.targets(p).contains(o)) {
                    unlink(x, p, o);
                }
            }
        }
        final int index = store.objects.indexOf(o);
        store.objects.remove(index);
        o.deleted = true;
        log(new Runnable() {
            public void run() {
                o.deleted = false;
                store.objects.add(index, o);
            }
        });
        changed(o, MOFObject.CONTAINER);
    }

    /** Creates a named object and puts it into the first composite of owner that accepts it. */
    ModelObject createNamed(CMOFClass type, String name, ModelObject owner) {
        ModelObject o = ((FacilityObjectImpl) createInstance(type)).obj;
        CMOFProperty nameProperty = type.findProperty("name");
        if (nameProperty != null) {
            set(o, nameProperty, name);
        }
        if (owner != null) {
            for (CMOFProperty p : owner.type.getAllProperties()) {
                if (p.isComposite() && p.isMultiValued() && p.getRedefined() == null
                    && type.isTypeOf(p.getType())) {
                    link(owner, p, o, -1);
                    return o;
                }
            }
            throw new IllegalArgumentException(owner.type.getName() + " cannot own " + type.getName());
        }
        return o;
    }

    private void checkData(CMOFProperty feature, Object value) {
        if (value instanceof FacilityObject) {
            throw new IllegalArgumentException(feature + " holds data, not " + value);
        }
        List<String> literals = feature.getLiterals();
        if (value != null && literals != null && !literals.contains(value)) {
            throw new IllegalArgumentException(value + " is not a literal of " + feature + " " + literals);
        }
    }

    private void checkTarget(CMOFProperty feature, ModelObject target) {
        if (target == null) {
            return;
        }
        if (target.deleted) {
            throw new IllegalArgumentException("Deleted object: " + target);
        }
        if (!target.type.isTypeOf(feature.getType())) {
            throw new IllegalArgumentException(feature + " cannot hold a " + target.type.getName());
        }
    }

    // Associations: both ends and the container are kept in step.

    private void link(ModelObject a, CMOFProperty p, ModelObject b, int index) {
        CMOFProperty q = p.getOpposite();
        if (p.isComposite()) {
            checkNoCycle(a, b);
            detach(b);
        }
        if (q != null && q.isComposite()) {
            checkNoCycle(b, a);
            detach(a);
        }
        if (!p.isMultiValued()) {
            for (ModelObject old : a.targets(p)) {
                unlink(a, p, old);
            }
        }
        if (q != null && !q.isMultiValued()) {
            for (ModelObject old : b.targets(q)) {
                unlink(b, q, old);
            }
        }
        add(a, p, index, b);
        if (q != null) {
            add(b, q, -1, a);
        }
        if (p.isComposite()) {
            rawContainer(b, a, p);
        }
        if (q != null && q.isComposite()) {
            rawContainer(a, b, q);
        }
    }

    private void unlink(ModelObject a, CMOFProperty p, ModelObject b) {
        CMOFProperty q = p.getOpposite();
        drop(a, p, b);
        if (q != null) {
            drop(b, q, a);
        }
        if (p.isComposite() && b.container == a && b.containingFeature == p) {
            rawContainer(b, null, null);
        }
        if (q != null && q.isComposite() && a.container == b && a.containingFeature == q) {
            rawContainer(a, null, null);
        }
    }

    private void detach(ModelObject o) {
        if (o.container != null) {
            unlink(o.container, o.containingFeature, o);
        }
    }

    private void checkNoCycle(ModelObject owner, ModelObject child) {
        for (ModelObject c = owner; c != null; c = c.container) {
            if (c == child) {
                throw new IllegalArgumentException(child + " cannot contain its owner " + owner);
            }
        }
    }

    private void add(ModelObject o, CMOFProperty slot, int index, ModelObject v) {
        if (slot.isMultiValued()) {
            rawInsert(o, slot, index, v);
        } else {
            rawSet(o, slot, v);
        }
    }

    private void drop(ModelObject o, CMOFProperty slot, ModelObject v) {
        if (slot.isMultiValued()) {
            rawRemove(o, slot, v);
        } else if (o.values.get(slot) == v) {
            rawSet(o, slot, null);
        }
    }

    // Raw edits: each is logged for rollback and noted for the events of commit.

    private void rawInsert(ModelObject o, CMOFProperty slot, int index, Object v) {
        final List<Object> list = o.list(slot);
        final int i = index < 0 ? list.size() : index;
        list.add(i, v);
        log(new Runnable() {
            public void run() {
                list.remove(i);
            }
        });
        changed(o, slot);
    }

    private void rawRemove(ModelObject o, CMOFProperty slot, final Object v) {
        final List<Object> list = o.list(slot);
        final int i = list.indexOf(v);
        if (i < 0) {
            return;
        }
        list.remove(i);
        log(new Runnable() {
            public void run() {
                list.add(i, v);
            }
        });
        changed(o, slot);
    }

    private void rawSet(final ModelObject o, final CMOFProperty slot, Object v) {
        final boolean had = o.values.containsKey(slot);
        final Object old = o.values.get(slot);
        if (v == null) {
            o.values.remove(slot);
        } else {
            o.values.put(slot, v);
        }
        log(new Runnable() {
            public void run() {
                if (had) {
                    o.values.put(slot, old);
                } else {
                    o.values.remove(slot);
                }
            }
        });
        changed(o, slot);
    }

    private void rawContainer(final ModelObject o, ModelObject owner, CMOFProperty feature) {
        final ModelObject oldOwner = o.container;
        final CMOFProperty oldFeature = o.containingFeature;
        o.container = owner;
        o.containingFeature = feature;
        log(new Runnable() {
            public void run() {
                o.container = oldOwner;
                o.containingFeature = oldFeature;
            }
        });
        changed(o, MOFObject.CONTAINER);
    }
}
