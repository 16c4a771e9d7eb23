// Stand-in for the host's recognizer that lists the selectable elements of some types as a tree.
package oracle.bm.browse;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreeModel;

/**
 * Tree nodes are labelled by their toString(); a node (or its DefaultMutableTreeNode user object)
 * that is a Transferable gives the data handed out for a chosen node.
 */
public interface SelectableTypeRecognizer {
    /** A tree of the elements of those types it recognizes, or null when it recognizes none. */
    TreeModel createTreeModel(Transferable context, Object[] types, DataFlavor[] flavors);
}
