// Stand-in for the host's diagram-interchange bridge to a model element.
package oracle.diagram.dif;

public class CoreSemanticModelBridge extends SemanticModelBridge {
    private String element;

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }
}
