// Stand-in for the host's element reference forms: legacy CIDs in, new element-reference URIs out.
package oracle.modeler.bmmigrate.util;

import java.net.URI;
import java.net.URISyntaxException;

public class ReferenceUtil {
    /**
     * A legacy CID "type:uuid:path" as {uuid, path, type}; the uuid is "" where the CID has none.
     */
    public static String[] parseCID(String cid) throws URISyntaxException {
        String[] parts = cid.split(":", 3);
        if (parts.length != 3 || parts[0].isEmpty()) {
            throw new URISyntaxException(cid, "A CID reads type:uuid:path");
        }
        return new String[] { parts[1], parts[2], parts[0] };
    }

    /** "domain:Type", the part of an element reference that names the element's metaclass. */
    public static String createURIReferenceHeader(String domainPrefix, String type) throws URISyntaxException {
        return check(domainPrefix + ":" + type);
    }

    /** "#guid=uuid": the element with this id. */
    public static String createGUIDForm(String uuid) throws URISyntaxException {
        return check("#guid=" + uuid);
    }

    /** "#path=p;base=b;type=t": the element of type t found by names along the path p through elements of type b. */
    public static String createMOFDerivedObjectURIForm(String path, String baseType, String type)
        throws URISyntaxException {
        return check("#path=" + path + ";base=" + baseType + ";type=" + type);
    }

    private static String check(String part) throws URISyntaxException {
        new URI("ref:x" + part.replace(':', '.').replace("#", "/"));
        return part;
    }
}
