// Stand-in for the host's modal model browser dialog that lets the user choose elements.
package oracle.bm.browse;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The dialog prints the choices it lists to System.out and takes the host's answer: the label of the
 * node to choose, or null to cancel.
 */
public class ModelBrowser {
    private static String _answer;

    private final TreeModel[] _models;
    private final String _id;
    private final List<Object> _selection = new ArrayList<Object>();

    public ModelBrowser(Component parent, TreeModel[] models, boolean multiSelect, boolean canCreate,
                        DataFlavor[] flavors, String id) {
        _models = models.clone();
        _id = id;
    }

    /** Host entry point: the label the next dialogs choose (null: they are cancelled). */
    public static synchronized void setAnswer(String label) {
        _answer = label;
    }

    /** Shows the choices; true (OK) when the host's answer names one of them. */
    public boolean show() {
        String answer;
        synchronized (ModelBrowser.class) {
            answer = _answer;
        }
        System.out.println("dialog " + _id + ": choose one of");
        _selection.clear();
        for (TreeModel m : _models) {
            list(m, m.getRoot(), 1, answer);
        }
        if (answer == null || _selection.isEmpty()) {
            System.out.println("dialog " + _id + ": " + (answer == null ? "cancelled" : "no choice \"" + answer + "\", cancelled"));
            _selection.clear();
            return false;
        }
        System.out.println("dialog " + _id + ": chose " + answer);
        return true;
    }

    /** The chosen nodes' data in the flavor, as an array of the flavor's class; null if none. */
    public Object getSelection(DataFlavor flavor) {
        List<Object> values = new ArrayList<Object>();
        for (Object node : _selection) {
            Object v = data(node, flavor);
            if (v != null) {
                values.add(v);
            }
        }
        if (values.isEmpty()) {
            return null;
        }
        Class<?> type = flavor.getRepresentationClass();
        for (Object v : values) {
            if (!type.isInstance(v)) {
                type = Object.class;
            }
        }
        Object array = Array.newInstance(type, values.size());
        for (int i = 0; i < values.size(); i++) {
            Array.set(array, i, values.get(i));
        }
        return array;
    }

    private void list(TreeModel m, Object node, int depth, String answer) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            indent.append("  ");
        }
        String label = String.valueOf(node);
        System.out.println(indent + label);
        if (answer != null && _selection.isEmpty() && label.equals(answer)) {
            _selection.add(node);
        }
        for (int i = 0; i < m.getChildCount(node); i++) {
            list(m, m.getChild(node, i), depth + 1, answer);
        }
    }

    private static Object data(Object node, DataFlavor flavor) {
        Object source = node;
        if (!(source instanceof Transferable) && node instanceof DefaultMutableTreeNode) {
            source = ((DefaultMutableTreeNode) node).getUserObject();
        }
        if (source instanceof Transferable && ((Transferable) source).isDataFlavorSupported(flavor)) {
            try {
                return ((Transferable) source).getTransferData(flavor);
            } catch (Exception e) {
                return null;
            }
        }
        return flavor.getRepresentationClass().isInstance(source) ? source : null;
    }
}
