// Stand-in for the host's IDE.
package oracle.ide;

import java.util.ArrayList;
import java.util.List;

public class Ide {
    private static final List<IdeListener> listeners = new ArrayList<IdeListener>();

    public static void addIdeListener(IdeListener listener) {
        listeners.add(listener);
    }

    public static void removeIdeListener(IdeListener listener) {
        listeners.remove(listener);
    }

    /** Host entry: every add-in is loaded; listeners may remove themselves while notified. */
    public static void fireAddinsLoaded() {
        IdeEvent event = new IdeEvent(Ide.class);
        for (IdeListener listener : new ArrayList<IdeListener>(listeners)) {
            listener.addinsLoaded(event);
        }
    }
}
