// Stand-in for the host's legacy diagram model: a node shape with its connection points.
package oracle.diagram.oppparse;

import java.util.ArrayList;
import java.util.List;

public class OPPDiagramNode extends OPPTopLevelShape {
    final List<OPPConnectionPoint> connectionPoints = new ArrayList<OPPConnectionPoint>();

    public List<OPPConnectionPoint> getConnectionPoints() {
        return connectionPoints;
    }
}
