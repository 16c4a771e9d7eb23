// Stand-in for the host's in-memory model repository behind a facility.
package oracle.mof.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;

final class Store {
    final Facility facility;
    final FacilityManager manager = new FacilityManager();
    /** Live objects in creation order. */
    final List<ModelObject> objects = new ArrayList<ModelObject>();
    final List<FeatureListener> listeners = new CopyOnWriteArrayList<FeatureListener>();

    Store(Facility facility) {
        this.facility = facility;
    }

    /** The slot a feature is stored in: the redefined base property, or the feature itself. */
    static CMOFProperty slot(CMOFProperty feature) {
        CMOFProperty p = feature;
        while (p.getRedefined() != null) {
            p = p.getRedefined();
        }
        return p;
    }

    static boolean isReflective(CMOFProperty feature) {
        return feature == MOFObject.META_CLASS || feature == MOFObject.CONTAINER
            || feature == MOFObject.UUID;
    }

    void check(ModelObject o, CMOFProperty feature) {
        if (feature == null) {
            throw new IllegalArgumentException("null feature");
        }
        if (!isReflective(feature) && (feature.getOwner() == null || !o.type.isTypeOf(feature.getOwner()))) {
            throw new IllegalArgumentException(o.type.getName() + " has no feature " + feature);
        }
    }

    Object read(ModelObject o, CMOFProperty feature, Transaction tx) {
        check(o, feature);
        if (feature == MOFObject.META_CLASS) {
            return o.type;
        }
        if (feature == MOFObject.CONTAINER) {
            return wrap(o.container, tx);
        }
        if (feature == MOFObject.UUID) {
            return o.uuid;
        }
        CMOFProperty slot = slot(feature);
        if (slot.isMultiValued()) {
            if (feature.isMultiValued()) {
                return new FeatureList(o, slot, tx);
            }
            List<ModelObject> targets = o.targets(slot);
            return targets.isEmpty() ? null : wrap(targets.get(0), tx);
        }
        return wrap(o.values.get(slot), tx);
    }

    Object wrap(Object value, Transaction tx) {
        if (value instanceof ModelObject) {
            ModelObject mo = (ModelObject) value;
            return tx == null ? mo.view : tx.view(mo);
        }
        return value;
    }

    ModelObject unwrap(Object value) {
        if (!(value instanceof FacilityObjectImpl)) {
            throw new IllegalArgumentException("Not a model object: " + value);
        }
        ModelObject mo = ((FacilityObjectImpl) value).obj;
        if (mo.store != this) {
            throw new IllegalArgumentException("Object of another facility: " + value);
        }
        return mo;
    }

    List<ModelObject> roots() {
        List<ModelObject> result = new ArrayList<ModelObject>();
        for (ModelObject o : objects) {
            if (o.container == null) {
                result.add(o);
            }
        }
        return result;
    }

    /**
     * Resolves "urn:uuid:..." ids and "mof:/Name:uml:Type/Name:uml:Type" paths (roots first, then
     * owned elements). Missing path segments are created through tx when create is true.
     */
    ModelObject find(URI uri, Transaction tx, boolean create) {
        if ("urn".equals(uri.getScheme())) {
            for (ModelObject o : objects) {
                if (o.uuid.equals(uri)) {
                    return o;
                }
            }
            return null;
        }
        if (!"mof".equals(uri.getScheme()) || uri.getPath() == null) {
            throw new IllegalArgumentException("Not a model URI: " + uri);
        }
        ModelObject current = null;
        for (String segment : uri.getPath().split("/")) {
            if (segment.length() == 0) {
                continue;
            }
            int colon = segment.indexOf(':');
            if (colon < 0) {
                throw new IllegalArgumentException("Segment without a type: " + segment);
            }
            String name = segment.substring(0, colon);
            CMOFClass type = CMOFClass.forName(segment.substring(colon + 1));
            if (type == null) {
                throw new IllegalArgumentException("Unknown metaclass in " + segment);
            }
            ModelObject found = null;
            for (ModelObject o : current == null ? roots() : current.contents()) {
                if (o.type.isTypeOf(type) && name.equals(o.name())) {
                    found = o;
                    break;
                }
            }
            if (found == null) {
                if (!create) {
                    return null;
                }
                if (tx == null) {
                    throw new IllegalStateException("Creating " + uri + " needs a transaction");
                }
                found = tx.createNamed(type, name, current);
            }
            current = found;
        }
        return current;
    }
}
