// Stand-in for the host's modeler interface of graphics whose model element may fail to resolve.
package oracle.modeler.shape.graphic;

public interface ResolvableGraphic {
    enum State {
        UNRESOLVED, RESOLVED, ERROR
    }

    State getResolutionState();

    /** Sets the state (not null) and returns the previous one. */
    State setResolutionState(State state);
}
