// Stand-in for the host's provider of the icon that marks a config's elements.
package oracle.modeler.shape.config;

import java.net.URL;

public interface OverlayIconProvider {
    URL getOverlayIcon();
}
