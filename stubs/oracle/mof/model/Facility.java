// Stand-in for the host's model facility (the repository a model lives in).
package oracle.mof.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Facility {
    final Store store;

    /** Host entry point: a new, empty facility for UML models. */
    public Facility() {
        store = new Store(this);
        try {
            // Loads the UML metaclasses so that URIs can name them (e.g. "uml:Package").
            Class.forName("oracle.uml.v2.metamodel.UMLPackage", true, Facility.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("UML metamodel missing", e);
        }
    }

    Facility(Store store) {
        this.store = store;
    }

    public Transaction startTransaction() {
        return new Transaction(store, null);
    }

    public FacilityManager getManager() {
        return store.manager;
    }

    /**
     * The object with this id ("urn:uuid:...", see MOFObject.UUID) or path ("mof:/Pkg:uml:Package/
     * X:uml:Class"), or null. Creating (create == true) is only possible in a transaction.
     */
    public FacilityObject findObject(URI uri, boolean create) {
        ModelObject o = store.find(uri, null, create);
        return o == null ? null : o.view;
    }

    /** Host entry point: the objects that have no container. */
    public List<FacilityObject> getRootObjects() {
        List<FacilityObject> result = new ArrayList<FacilityObject>();
        for (ModelObject o : store.roots()) {
            result.add(o.view);
        }
        return result;
    }

    /** Host entry point: listen to the changes of committed transactions. */
    public void addFeatureListener(FeatureListener listener) {
        store.listeners.add(listener);
    }

    /** Host entry point: stop listening (a diagram is closed). */
    public void removeFeatureListener(FeatureListener listener) {
        store.listeners.remove(listener);
    }
}
