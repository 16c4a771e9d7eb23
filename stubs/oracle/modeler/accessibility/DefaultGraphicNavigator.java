// Stand-in for the host's default keyboard navigation between graphics (no keyboard here).
package oracle.modeler.accessibility;

public class DefaultGraphicNavigator implements GraphicNavigator {
    public DefaultGraphicNavigator() {
    }
}
