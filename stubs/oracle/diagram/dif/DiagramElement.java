// Stand-in for the host's diagram-interchange element.
package oracle.diagram.dif;

import java.util.ArrayList;
import java.util.List;

public abstract class DiagramElement {
    private final List<Property> properties = new ArrayList<Property>();
    GraphElement container;

    public GraphElement getContainer() {
        return container;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    public Property getProperty(String key) {
        for (Property p : properties) {
            if (p.getKey().equals(key)) {
                return p;
            }
        }
        return null;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** Writes the state of this element's graphic into this element. */
    public void update(JViewsGraphicBridge bridge) {
        bridge.updateElement(this);
    }
}
