// Stand-in for the host's creator of names unique among an owner's elements.
package oracle.uml.v2.naming;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.NamedElement;

public class UniqueNameCreator {
    private final CMOFProperty _feature;
    private final String _seed;

    /** Names are made unique among the values of feature of the owner passed to create. */
    public UniqueNameCreator(CMOFProperty feature, String seed) {
        _feature = feature;
        _seed = seed;
    }

    /** The seed followed by the smallest number from 1 that no element of the owner has. */
    public String create(FacilityObject owner) {
        Set<Object> used = new HashSet<Object>();
        if (owner != null) {
            Object value = owner.get(_feature);
            Collection<?> elements = value instanceof Collection ? (Collection<?>) value
                : java.util.Collections.singleton(value);
            for (Object e : elements) {
                if (e instanceof FacilityObject && ((DynamicClass) ((FacilityObject) e)
                    .get(MOFObject.META_CLASS)).isTypeOf(NamedElement.ELEMENT$)) {
                    used.add(((FacilityObject) e).get(NamedElement.NAME));
                }
            }
        }
        int n = 1;
        while (used.contains(_seed + n)) {
            n++;
        }
        return _seed + n;
    }
}
