// Stand-in for the host's diagram-interchange node.
package oracle.diagram.dif;

public class GraphNode extends GraphElement {
    private Dimension size;

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }
}
