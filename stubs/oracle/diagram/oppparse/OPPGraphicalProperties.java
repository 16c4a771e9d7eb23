// Stand-in for the host's legacy diagram model: the graphical properties of a shape.
package oracle.diagram.oppparse;

import java.util.EnumMap;
import java.util.Map;

public class OPPGraphicalProperties {
    public enum Property { FILL_COLOR, LINE_COLOR, FONT_COLOR, SECONDARY_COLOR }

    final Map<Property, String> values = new EnumMap<Property, String>(Property.class);

    public String getValue(Property property) {
        return values.get(property);
    }
}
