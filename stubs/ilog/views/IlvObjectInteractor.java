// Stand-in for the host's graphics library interactor attached to a graphic object.
package ilog.views;

import java.awt.AWTEvent;

public abstract class IlvObjectInteractor {
    /** Handles a mouse event on obj; returns true when the event was used. */
    public abstract boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context);
}
