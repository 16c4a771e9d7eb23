// Stand-in for the host's legacy diagram model: a shape, top-level or internal (a label).
package oracle.diagram.oppparse;

public class OPPDiagramShape {
    OPPContainer parent;
    String name;
    double x, y, width, height;

    public OPPContainer getParent() {
        return parent;
    }

    /** The internal shape's name, e.g. the label it shows. */
    public String getName() {
        return name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
