// Stand-in for the host's legacy diagram model: a reference to a model element.
package oracle.diagram.oppparse;

public class OPPElementReference {
    private final String type;
    private final String classType;
    private final String value;

    public OPPElementReference(String type, String classType, String value) {
        this.type = type;
        this.classType = classType;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getClassType() {
        return classType;
    }

    public String getValue() {
        return value;
    }
}
