// Stand-in for the host's diagram framework float width/height pair.
package oracle.diagram.framework.geom;

public class DimensionFloat {
    public float width;
    public float height;

    public DimensionFloat() {
    }

    public DimensionFloat(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
