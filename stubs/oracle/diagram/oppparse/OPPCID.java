// Stand-in for the host's legacy diagram model: an artifact id.
package oracle.diagram.oppparse;

public class OPPCID {
    private final String value;

    public OPPCID(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        return o instanceof OPPCID && value.equals(((OPPCID) o).value);
    }

    public int hashCode() {
        return value.hashCode();
    }
}
