// Stand-in for the host's legacy diagram model: an object that references a model element.
package oracle.diagram.oppparse;

public interface OPPContainer {
    OPPElementReference getPrimaryElementReference();
}
