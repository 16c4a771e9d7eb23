// Stand-in for the host's reference from a diagram to a model element, kept by id.
package oracle.modeler.ref;

import java.awt.datatransfer.DataFlavor;
import java.net.URI;

import oracle.ide.Context;
import oracle.mof.model.Facility;

/**
 * The id is the element type id, '#', and the element's key (a model element's UUID); references
 * with the same id are equal.
 */
public class ElementReference {
    public static final DataFlavor ELEMENT_REFERENCE_FLAVOR =
        new DataFlavor(ElementReference.class, "Element reference");

    private final String _id;
    private final Facility _facility;
    private final Object _element;

    ElementReference(String id, Facility facility, Object element) {
        _id = id;
        _facility = facility;
        _element = element;
    }

    public String getId() {
        return _id;
    }

    /** The element type id, e.g. "uml:Lifeline". */
    public String getType() {
        int i = _id.indexOf('#');
        return i < 0 ? _id : _id.substring(0, i);
    }

    /** The referenced element as it is now, or null when it no longer exists. */
    public Object get(Context context) {
        if (_element != null) {
            return _element;
        }
        int i = _id.indexOf('#');
        if (i < 0 || _facility == null) {
            return null;
        }
        return _facility.findObject(URI.create(_id.substring(i + 1)), false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElementReference && ((ElementReference) o)._id.equals(_id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    @Override
    public String toString() {
        return _id;
    }
}
