// Stand-in for the host's legacy diagram model: a property of a model artifact.
package oracle.diagram.oppparse;

public class OPPArtifactProperty {
    private final Object value;

    OPPArtifactProperty(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
