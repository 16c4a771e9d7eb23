// Stand-in for the host's registry of recognizers that build the model browser's trees.
package oracle.bm.browse;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

public class SelectableTypeRecognizerRegistry {
    private static final SelectableTypeRecognizerRegistry INSTANCE = new SelectableTypeRecognizerRegistry();

    private final List<SelectableTypeRecognizer> _recognizers = new ArrayList<SelectableTypeRecognizer>();

    public static SelectableTypeRecognizerRegistry getInstance() {
        return INSTANCE;
    }

    /** Host entry point: adds a recognizer (e.g. of model classifiers or of Java types). */
    public synchronized void registerRecognizer(SelectableTypeRecognizer recognizer) {
        _recognizers.add(recognizer);
    }

    /** One tree per recognizer that recognizes some of the types. */
    public synchronized TreeModel[] createTreeModels(Transferable context, Object[] types, DataFlavor[] flavors) {
        List<TreeModel> models = new ArrayList<TreeModel>();
        for (SelectableTypeRecognizer r : _recognizers) {
            TreeModel m = r.createTreeModel(context, types, flavors);
            if (m != null) {
                models.add(m);
            }
        }
        return models.toArray(new TreeModel[0]);
    }
}
