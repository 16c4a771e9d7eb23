// Stand-in for the host's modeler selection type (graphics of one type are selected together).
package oracle.modeler.controller.select;

public interface SelectionType {
}
