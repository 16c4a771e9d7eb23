/*
 * Holds a lifeline's display name, type name and icon URL, as built by
 * LifelineUtils.getLifelineReferenceDescriptor; any of the three may be null and none changes
 * after construction.
 */
package oracle.uml.v2.sequence.features;

import java.net.URL;

public class LifelineDescriptor  {
    private String _name;
    private String _type;
    private URL _iconURL;

    public LifelineDescriptor(String name, String type, URL iconURL) {
        _name = name;
        _type = type;
        _iconURL = iconURL;
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        return _type;
    }

    public URL getIconURL() {
        return _iconURL;
    }
}
