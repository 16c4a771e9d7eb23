// Stand-in for the host's legacy diagram model: an edge shape.
package oracle.diagram.oppparse;

public class OPPDiagramEdge extends OPPTopLevelShape {
    final OPPRoute route = new OPPRoute();

    public OPPRoute getOriginalRoute() {
        return route;
    }
}
