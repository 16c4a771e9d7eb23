// Stand-in for the host's IDE.
package oracle.ide;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ide {
    private static final List<IdeListener> listeners = new ArrayList<IdeListener>();
    private static final Map<String, Integer> cmdIds = new HashMap<String, Integer>();
    private static final List<String> cmdNames = new ArrayList<String>();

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

    /** The id of a command name: the same id for the same name, a new one for a new name. */
    public static synchronized int findOrCreateCmdID(String name) {
        Integer id = cmdIds.get(name);
        if (id == null) {
            id = Integer.valueOf(cmdNames.size() + 1);
            cmdNames.add(name);
            cmdIds.put(name, id);
        }
        return id.intValue();
    }

    /** The command name of an id given by findOrCreateCmdID, or null. */
    public static synchronized String findCmdName(int id) {
        return id >= 1 && id <= cmdNames.size() ? cmdNames.get(id - 1) : null;
    }

    /** The IDE's main window; none in this headless host, so dialogs get a null parent. */
    public static Frame getMainWindow() {
        return null;
    }
}
