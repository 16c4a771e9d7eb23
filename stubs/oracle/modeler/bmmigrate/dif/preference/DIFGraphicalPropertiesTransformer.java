// Stand-in for the host's transformer that writes legacy graphical properties as diagram properties.
package oracle.modeler.bmmigrate.dif.preference;

import java.util.Map;

import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Property;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.oppparse.OPPGraphicalProperties;
import oracle.modeler.bmmigrate.preference.GraphicalPropertiesTransformer;

public class DIFGraphicalPropertiesTransformer extends GraphicalPropertiesTransformer {
    public void transformPreferences(OPPGraphicalProperties properties, GraphElement element) {
        for (Map.Entry<OPPGraphicalProperties.Property, PreferenceDefinition> e : mappings.entrySet()) {
            String value = properties.getValue(e.getKey());
            if (value != null) {
                Property p = new Property();
                p.setKey(e.getValue().getKey());
                p.setValue(value);
                element.addProperty(p);
            }
        }
    }
}
