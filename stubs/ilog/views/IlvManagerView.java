// Stand-in for the host's graphics library view showing a manager.
package ilog.views;

import java.awt.AWTEvent;
import javax.swing.JComponent;

public class IlvManagerView extends JComponent implements IlvObjectInteractorContext {
    private final IlvManager manager;
    private final IlvTransformer transformer = new IlvTransformer();
    private IlvManagerViewInteractor interactor;
    private int redrawMode;

    public IlvManagerView(IlvManager manager) {
        this.manager = manager;
    }

    public IlvManager getManager() {
        return manager;
    }

    /** Maps the top manager's coordinates to the view's. */
    public IlvTransformer getTransformer() {
        return transformer;
    }

    public int getRedrawMode() {
        return redrawMode;
    }

    public void setRedrawMode(int mode) {
        redrawMode = mode;
    }

    /** Installs the interactor that receives the view's mouse events (null removes it). */
    public void setInteractor(IlvManagerViewInteractor i) {
        if (interactor != null) {
            interactor.detach();
        }
        interactor = i;
        if (i != null) {
            i.attach(this);
        }
    }

    /** Passes a user's mouse event to the installed interactor. */
    public void dispatchToInteractor(AWTEvent e) {
        if (interactor != null) {
            interactor.processEvent(e);
        }
    }
}
