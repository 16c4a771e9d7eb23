// Stand-in for the host's graphics library context of an object interactor.
package ilog.views;

public interface IlvObjectInteractorContext {
    /** The transformer from the top manager's coordinates to the view. */
    IlvTransformer getTransformer();
}
