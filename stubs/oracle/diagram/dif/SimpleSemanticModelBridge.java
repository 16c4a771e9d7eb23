// Stand-in for the host's diagram-interchange bridge that names a kind of sub-element.
package oracle.diagram.dif;

public class SimpleSemanticModelBridge extends SemanticModelBridge {
    private String typeInfo;

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }
}
