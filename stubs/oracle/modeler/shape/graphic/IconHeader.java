// Stand-in for the host's modeler interface of a header graphic that shows an icon.
package oracle.modeler.shape.graphic;

import java.net.URL;

public interface IconHeader {
    URL getIcon();

    void setIcon(URL icon);
}
