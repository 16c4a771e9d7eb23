// Stand-in for the host's reference from a diagram to a model element, kept by id.
package oracle.modeler.ref;

import java.awt.datatransfer.DataFlavor;
import java.net.URI;
import java.net.URISyntaxException;

import oracle.ide.Context;
import oracle.mof.model.Facility;

/**
 * The id is the element type id, '#', and the element's key (a model element's UUID, or a
 * migrated diagram's "guid=" or "path=" form); references with the same id are equal.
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
        return _facility.findObject(uri(_id.substring(i + 1)), false);
    }

    /**
     * The model URI of a key: an object id as it is; "guid=g" the id urn:uuid:g; "path=a/b;base=B;type=T"
     * the T named b in the B named a (the forms of migrated diagrams).
     */
    private static URI uri(String key) {
        try {
            if (key.startsWith("guid=")) {
                return new URI("urn", "uuid:" + key.substring("guid=".length()), null);
            }
            if (key.startsWith("path=")) {
                String[] parts = key.split(";");
                String[] names = parts[0].substring("path=".length()).split("/");
                String base = parts.length > 1 ? parts[1].substring(parts[1].indexOf('=') + 1) : "";
                String type = parts.length > 2 ? parts[2].substring(parts[2].indexOf('=') + 1) : "";
                StringBuilder path = new StringBuilder();
                for (int n = 0; n < names.length; n++) {
                    path.append('/').append(names[n]).append(':').append(n < names.length - 1 ? base : type);
                }
                return new URI("mof", null, path.toString(), null);
            }
            return new URI(key);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Not an element key: " + key, e);
        }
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
