// Stand-in for the host's modeler cached SVG icon (painting is not rebuilt).
package oracle.modeler.shape.graphic;

import ilog.views.IlvTransformer;

import java.awt.Graphics2D;
import java.net.MalformedURLException;
import java.net.URL;

public class SVGCachedIcon {
    private static final SVGCachedIcon ERROR = new SVGCachedIcon(url("error.svg"));
    private static final SVGCachedIcon WARNING = new SVGCachedIcon(url("warning.svg"));

    private final URL url;

    public SVGCachedIcon(URL url) {
        this.url = url;
    }

    private static URL url(String name) {
        try {
            return new URL("file", "", "/oracle/modeler/shape/graphic/images/" + name);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SVGCachedIcon getErrorIcon() {
        return ERROR;
    }

    public static SVGCachedIcon getWarningIcon() {
        return WARNING;
    }

    public static URL getErrorIconURL() {
        return ERROR.url;
    }

    /** Would paint the icon with its top-left at (x, y) through t; painting is not rebuilt. */
    public void draw(Graphics2D g, float x, float y, IlvTransformer t) {
    }
}
