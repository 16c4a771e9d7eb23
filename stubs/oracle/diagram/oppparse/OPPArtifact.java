// Stand-in for the host's legacy diagram model: a model artifact with its properties.
package oracle.diagram.oppparse;

import java.util.HashMap;
import java.util.Map;

public class OPPArtifact {
    final Map<String, OPPArtifactProperty> properties = new HashMap<String, OPPArtifactProperty>();

    public OPPArtifactProperty getProperty(String name) {
        return properties.get(name);
    }
}
