// Stand-in for the host's modeler header box (texts stacked on a shaded band, with an icon).
package oracle.modeler.shape.graphic;

import java.net.URL;

import oracle.diagram.framework.graphic.ContainerGraphic;
import oracle.diagram.framework.graphic.layout.ListLayout;

public class GraduatedHeaderBox extends ContainerGraphic implements IconHeader {
    private URL icon;

    public GraduatedHeaderBox() {
        setLayout(new ListLayout());
    }

    public URL getIcon() {
        return icon;
    }

    public void setIcon(URL icon) {
        this.icon = icon;
    }
}
