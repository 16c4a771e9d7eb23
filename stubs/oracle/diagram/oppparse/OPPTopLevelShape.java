// Stand-in for the host's legacy diagram model: a shape that stands for a model element.
package oracle.diagram.oppparse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Getters hand out the very collections OPPDiagram.read fills while parsing, not copies.
 */
public class OPPTopLevelShape extends OPPDiagramShape implements OPPContainer {
    OPPElementReference reference;
    final OPPGraphicalProperties graphicalProperties = new OPPGraphicalProperties();
    final Map<String, String> displayPreferences = new HashMap<String, String>();
    final List<OPPDiagramShape> internalShapes = new ArrayList<OPPDiagramShape>();

    public OPPElementReference getPrimaryElementReference() {
        return reference;
    }

    public OPPGraphicalProperties getGraphicalProperties() {
        return graphicalProperties;
    }

    public Map<String, String> getDisplayPreferences() {
        return displayPreferences;
    }

    public List<OPPDiagramShape> getInternalShapes() {
        return internalShapes;
    }
}
