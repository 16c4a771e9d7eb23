// Stand-in for the host's modeler auto-layout provider (only its layout kinds are used here).
package oracle.modeler.controller;

public interface AutoLayoutProvider {
    /** The kinds of automatic layout. */
    enum LayoutType {
        ROW,
        COLUMN
    }
}
