// Stand-in for the host's diagram-interchange semantic model bridge.
package oracle.diagram.dif;

public abstract class SemanticModelBridge {
}
