// Stand-in for the host's diagram framework editor shown over a graphic while editing in place.
package oracle.diagram.framework.interaction;

public interface InPlaceEditor {
}
