// Stand-in for the host's modeler interface of graphics whose colours and font follow preferences.
package oracle.modeler.shape.preference;

import java.awt.Color;
import java.awt.Font;

public interface VisualProperty {
    Color getShapeFillColor();

    void setShapeFillColor(Color color);

    Color getShapeLineColor();

    void setShapeLineColor(Color color);

    Font getShapeFont();

    void setShapeFont(Font font);

    Color getShapeFontColor();

    void setShapeFontColor(Color color);
}
