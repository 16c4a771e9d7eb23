// Stand-in for the host's graphics library interactor installed on a view.
package ilog.views;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public abstract class IlvManagerViewInteractor {
    private IlvManagerView view;

    protected void attach(IlvManagerView view) {
        this.view = view;
    }

    protected void detach() {
        view = null;
    }

    public IlvManagerView getManagerView() {
        return view;
    }

    public IlvTransformer getTransformer() {
        return view == null ? null : view.getTransformer();
    }

    /** Sends press/release/click events to processMouseEvent and move/drag events to processMouseMotionEvent. */
    protected void processEvent(AWTEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED || e.getID() == MouseEvent.MOUSE_MOVED) {
            processMouseMotionEvent((MouseEvent) e);
        } else if (e instanceof MouseEvent) {
            processMouseEvent((MouseEvent) e);
        }
    }

    protected void processMouseEvent(MouseEvent e) {
    }

    protected void processMouseMotionEvent(MouseEvent e) {
    }
}
