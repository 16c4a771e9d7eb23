// Stand-in for the host's factory of element references.
package oracle.modeler.ref;

import java.net.URI;

import oracle.mof.cmof.ClassConstant;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;

public class ElementReferenceFactory {
    private final Facility _facility;

    /** Host entry: references to elements of this facility (the diagram's model). */
    public ElementReferenceFactory(Facility facility) {
        _facility = facility;
    }

    /** A reference to a model element, or to any other object (kept as is), or null for null. */
    public ElementReference createFromElement(Object element) {
        if (element == null) {
            return null;
        }
        if (element instanceof FacilityObject) {
            FacilityObject fo = (FacilityObject) element;
            ClassConstant type = (ClassConstant) fo.get(MOFObject.META_CLASS);
            URI uuid = (URI) fo.get(MOFObject.UUID);
            return new ElementReference(type.getQualifiedName() + "#" + uuid, _facility, null);
        }
        return new ElementReference("java:" + element.getClass().getName() + "#"
                                    + System.identityHashCode(element), null, element);
    }

    /**
     * The reference with this id (see ElementReference.getId()); an id whose key names an existing
     * element of the id's type (e.g. a migrated "guid=" key) gives the element's own reference.
     */
    public ElementReference createFromId(String id) {
        ElementReference ref = new ElementReference(id, _facility, null);
        Object element = ref.get(null);
        if (element instanceof FacilityObject
            && ((ClassConstant) ((FacilityObject) element).get(MOFObject.META_CLASS)).getQualifiedName().equals(ref.getType())) {
            return createFromElement(element);
        }
        return ref;
    }
}
