// Stand-in for the host's stored state of one model object.
package oracle.mof.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

final class ModelObject {
    final Store store;
    final CMOFClass type;
    final URI uuid;
    /** Slot property to value: a ModelObject, a data value, or for many-valued slots a List. */
    final Map<CMOFProperty, Object> values = new LinkedHashMap<CMOFProperty, Object>();
    ModelObject container;
    CMOFProperty containingFeature;
    boolean deleted;
    final FacilityObjectImpl view;

    ModelObject(Store store, CMOFClass type, URI uuid) {
        this.store = store;
        this.type = type;
        this.uuid = uuid != null ? uuid : URI.create("urn:uuid:" + java.util.UUID.randomUUID());
        this.view = new FacilityObjectImpl(this);
    }

    /** The live list of a many-valued slot, created on first use. */
    @SuppressWarnings("unchecked")
    List<Object> list(CMOFProperty slot) {
        List<Object> l = (List<Object>) values.get(slot);
        if (l == null) {
            l = new ArrayList<Object>();
            values.put(slot, l);
        }
        return l;
    }

    /** The objects referenced through a reference slot, as a copy. */
    List<ModelObject> targets(CMOFProperty slot) {
        List<ModelObject> result = new ArrayList<ModelObject>();
        Object v = values.get(slot);
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                result.add((ModelObject) o);
            }
        } else if (v instanceof ModelObject) {
            result.add((ModelObject) v);
        }
        return result;
    }

    /** Directly owned objects, in the order of the composite slots. */
    List<ModelObject> contents() {
        List<ModelObject> result = new ArrayList<ModelObject>();
        for (CMOFProperty p : type.getAllProperties()) {
            if (p.isComposite() && p.getRedefined() == null) {
                result.addAll(targets(p));
            }
        }
        return result;
    }

    /** The value of the "name" property, if the metaclass has one. */
    Object name() {
        CMOFProperty p = type.findProperty("name");
        return p == null ? null : values.get(p);
    }

    @Override
    public String toString() {
        Object n = name();
        return type.getName() + (n == null ? "" : " " + n) + (deleted ? " (deleted)" : "");
    }
}
