// Stand-in for the host's legacy diagram model: the route of an edge.
package oracle.diagram.oppparse;

import java.util.ArrayList;
import java.util.List;

public class OPPRoute {
    Object source;
    Object destination;
    final List<double[]> points = new ArrayList<double[]>();

    public Object getSource() {
        return source;
    }

    public Object getDestination() {
        return destination;
    }

    /** Absolute waypoints, each {x, y}. */
    public List<double[]> getPoints() {
        return points;
    }
}
