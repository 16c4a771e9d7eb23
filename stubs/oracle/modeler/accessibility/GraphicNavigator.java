// Stand-in for the host's keyboard navigation between graphics (no keyboard here).
package oracle.modeler.accessibility;

public interface GraphicNavigator {
}
