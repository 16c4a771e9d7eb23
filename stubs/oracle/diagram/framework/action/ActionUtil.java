// Stand-in for the host's diagram framework action registry.
package oracle.diagram.framework.action;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.ide.controller.IdeAction;

public final class ActionUtil {
    public static final String ACTION_CATEGORY_DIAGRAM = "Diagram";

    private static final Map<Integer, IdeAction> actions = new HashMap<Integer, IdeAction>();

    /**
     * The one action of cmdId; made on the first call with the label and mnemonic read from the
     * bundle keys "cmdName.text" and "cmdName.mnemonic" (a missing mnemonic leaves none).
     */
    public static synchronized IdeAction findOrCreateLazyAction(int cmdId, String category,
                                                               ClassLoader loader, String bundleName,
                                                               String cmdName) {
        IdeAction action = actions.get(Integer.valueOf(cmdId));
        if (action == null) {
            ResourceBundle rb = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
            String label = rb.getString(cmdName + ".text");
            Integer mnemonic = null;
            try {
                String m = rb.getString(cmdName + ".mnemonic");
                if (m.length() > 0) {
                    mnemonic = Integer.valueOf(m.charAt(0));
                }
            } catch (MissingResourceException e) {
                mnemonic = null;
            }
            action = new IdeAction(cmdId, cmdName, label, mnemonic);
            actions.put(Integer.valueOf(cmdId), action);
        }
        return action;
    }
}
