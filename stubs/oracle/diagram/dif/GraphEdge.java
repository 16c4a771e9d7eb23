// Stand-in for the host's diagram-interchange edge.
package oracle.diagram.dif;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GraphEdge extends GraphElement {
    private final List<Point> waypoints = new ArrayList<Point>();
    private GraphElement source;
    private GraphElement target;

    public Iterator<Point> waypoints() {
        return waypoints.iterator();
    }

    public void addWaypoint(Point p) {
        waypoints.add(p);
    }

    public void clearWaypoints() {
        waypoints.clear();
    }

    public GraphElement getSource() {
        return source;
    }

    public GraphElement getTarget() {
        return target;
    }

    /** Host entry: the elements the edge's ends are anchored on. */
    public void setEnds(GraphElement source, GraphElement target) {
        this.source = source;
        this.target = target;
    }
}
