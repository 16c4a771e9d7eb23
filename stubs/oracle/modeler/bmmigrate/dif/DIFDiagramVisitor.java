// Stand-in for the host's record of which new diagram element each legacy object became.
package oracle.modeler.bmmigrate.dif;

import java.util.IdentityHashMap;
import java.util.Map;

import oracle.diagram.dif.GraphElement;

public class DIFDiagramVisitor {
    private final Map<Object, GraphElement> mapping = new IdentityHashMap<Object, GraphElement>();

    public GraphElement getDIFMapping(Object legacy) {
        return mapping.get(legacy);
    }

    public void setDIFMapping(Object legacy, GraphElement element) {
        mapping.put(legacy, element);
    }
}
