// Stand-in for the host's modeler config extension that places actions in the diagram context menu.
package oracle.modeler.controller.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;

public class MenuExtension {
    /** One registration: an action item or a submenu, under a parent submenu id (null: top level). */
    public static final class MenuItem {
        private final String parent;
        private final IdeAction action;
        private final String submenuId;
        private final String label;
        private final float section;
        private final float weight;
        private final List<MenuItem> children = new ArrayList<MenuItem>();

        MenuItem(String parent, IdeAction action, String submenuId, String label, float section, float weight) {
            this.parent = parent;
            this.action = action;
            this.submenuId = submenuId;
            this.label = label;
            this.section = section;
            this.weight = weight;
        }

        /** The action of an item; null for a submenu. */
        public IdeAction getAction() {
            return action;
        }

        public boolean isSubmenu() {
            return action == null;
        }

        /** The submenu's label, or the action's current label. */
        public String getLabel() {
            return action == null ? label : action.getLabel();
        }

        /** The entries of a submenu in menu order (empty for an item). */
        public List<MenuItem> getChildren() {
            return Collections.unmodifiableList(children);
        }
    }

    private final List<MenuItem> registrations = new ArrayList<MenuItem>();

    public MenuExtension() {
    }

    /** Places action under the submenu parent (null: top level) in the given section at weight. */
    public void registerMenuItem(String parent, IdeAction action, float section, float weight) {
        registrations.add(new MenuItem(parent, action, null, null, section, weight));
    }

    /** Places a submenu id with its label and mnemonic under parent (null: top level). */
    public void registerSubmenu(String parent, String id, String label, Integer mnemonic,
                                float section, float weight) {
        registrations.add(new MenuItem(parent, null, id, label, section, weight));
    }

    /** Marks actions whose state changes with the selection; menus here are rebuilt every time anyway. */
    public void registerDynamic(Object[] actions) {
    }

    /**
     * Host entry: the top-level entries in menu order (section, then weight, then registration
     * order), each submenu holding its own entries in the same order.
     */
    public List<MenuItem> getMenuTree() {
        return childrenOf(null);
    }

    private List<MenuItem> childrenOf(String parent) {
        List<MenuItem> result = new ArrayList<MenuItem>();
        for (MenuItem item : registrations) {
            boolean match = parent == null ? item.parent == null : parent.equals(item.parent);
            if (match) {
                result.add(item);
            }
        }
        Collections.sort(result, new Comparator<MenuItem>() {
            public int compare(MenuItem a, MenuItem b) {
                int c = Float.compare(a.section, b.section);
                return c != 0 ? c : Float.compare(a.weight, b.weight);
            }
        });
        for (MenuItem item : result) {
            if (item.isSubmenu()) {
                item.children.clear();
                item.children.addAll(childrenOf(item.submenuId));
            }
        }
        return result;
    }

    /**
     * Host entry: the context menu for the context, one line per entry: indentation by depth,
     * "--" between sections, then the label and [offered|hidden, enabled|disabled] as the plugin's
     * controllers decide (updating each action first); a submenu is offered when any entry is.
     */
    public List<String> describeMenu(ModularControllerPlugin plugin, Context context) {
        List<String> lines = new ArrayList<String>();
        describe(getMenuTree(), plugin, context, "", lines);
        return lines;
    }

    private boolean describe(List<MenuItem> items, ModularControllerPlugin plugin, Context context,
                             String indent, List<String> lines) {
        boolean anyOffered = false;
        Float section = null;
        for (MenuItem item : items) {
            if (section != null && section.floatValue() != item.section) {
                lines.add(indent + "--");
            }
            section = Float.valueOf(item.section);
            if (item.isSubmenu()) {
                int at = lines.size();
                List<String> sub = new ArrayList<String>();
                boolean offered = describe(item.getChildren(), plugin, context, indent + "  ", sub);
                lines.add(at, indent + item.label + " > [" + (offered ? "offered" : "hidden") + "]");
                lines.addAll(sub);
                anyOffered |= offered;
            } else {
                boolean offered = plugin.update(item.action, context);
                lines.add(indent + item.getLabel() + " [" + (offered ? "offered" : "hidden") + ", "
                          + (item.action.isEnabled() ? "enabled" : "disabled") + "]");
                anyOffered |= offered;
            }
        }
        return anyOffered;
    }
}
