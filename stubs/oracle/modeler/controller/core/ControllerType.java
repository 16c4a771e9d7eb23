// Stand-in for the host's modeler controller kinds (which selections a controller accepts).
package oracle.modeler.controller.core;

public enum ControllerType {
    /** Exactly one selected graphic. */
    SINGLE_SELECTION,
    /** One or more selected graphics. */
    MULTIPLE_SELECTION,
    /** Any selection, including none. */
    ANY;

    /** Whether a selection of count graphics suits this kind. */
    public boolean accepts(int count) {
        switch (this) {
            case SINGLE_SELECTION:
                return count == 1;
            case MULTIPLE_SELECTION:
                return count >= 1;
            default:
                return true;
        }
    }
}
