// Stand-in for the host's mapping of legacy graphical properties to new preferences.
package oracle.modeler.bmmigrate.preference;

import java.util.EnumMap;
import java.util.Map;

import oracle.diagram.dif.GraphElement;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.oppparse.OPPGraphicalProperties;

public abstract class GraphicalPropertiesTransformer {
    protected final Map<OPPGraphicalProperties.Property, PreferenceDefinition> mappings =
        new EnumMap<OPPGraphicalProperties.Property, PreferenceDefinition>(OPPGraphicalProperties.Property.class);

    public void registerPreferenceMapping(OPPGraphicalProperties.Property property, PreferenceDefinition definition) {
        mappings.put(property, definition);
    }

    public void unregisterPreferenceMapping(OPPGraphicalProperties.Property property) {
        mappings.remove(property);
    }

    /** Writes each mapped legacy property that the shape has onto the new element. */
    public abstract void transformPreferences(OPPGraphicalProperties properties, GraphElement element);
}
