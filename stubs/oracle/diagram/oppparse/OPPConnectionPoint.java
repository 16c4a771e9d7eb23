// Stand-in for the host's legacy diagram model: a connection point on a node.
package oracle.diagram.oppparse;

public class OPPConnectionPoint extends OPPDiagramShape implements OPPContainer {
    OPPElementReference reference;

    public OPPElementReference getPrimaryElementReference() {
        return reference;
    }
}
