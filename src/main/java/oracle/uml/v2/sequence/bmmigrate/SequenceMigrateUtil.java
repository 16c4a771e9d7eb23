/*
 * Builds a URI reference string from an old element reference, used by the lifeline and message
 * transformers for their semantic bridges.
 */
package oracle.uml.v2.sequence.bmmigrate;

import java.net.URISyntaxException;

import oracle.diagram.oppparse.OPPElementReference;
import oracle.modeler.bmmigrate.util.ReferenceUtil;

public final class SequenceMigrateUtil {

  private SequenceMigrateUtil() {
  }
  
  public static String createElementReference(String domainPrefix, OPPElementReference ref, String alternateType) throws URISyntaxException {
    // Only CID references are rewritten; any other class type is returned unchanged.
    if (!"o:b:CID".equals(ref.getClassType())) {
      //non-CID references are used as they are
      return ref.getValue();
    }
    
    // The parsed CID is read as uuid, path and type, in that order.
    String[] parts = ReferenceUtil.parseCID(ref.getValue());
    String uuid = parts[0];
    String path = parts[1];
    String type = parts[2];
    
    if (alternateType != null) {
      type = alternateType;
    }
    StringBuilder sb = new StringBuilder(ref.getValue().length()*2);
    sb.append(ReferenceUtil.createURIReferenceHeader(domainPrefix, type));
    // With an empty uuid the element is addressed by its path with a uml-prefixed type; otherwise
    // by its GUID.
    if ("".equals(uuid)) {
      sb.append(ReferenceUtil.createMOFDerivedObjectURIForm(path, "uml:NamedElement", "uml:"+type));
    } else {
      sb.append(ReferenceUtil.createGUIDForm(uuid));
    }
    return sb.toString();
  }
}
