// Stand-in for the host's preference panel whose fields are bound to preferences by transfers.
package oracle.modeler.preference.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.diagram.framework.preference.PreferenceStore;
import oracle.modeler.preference.ui.transfer.PreferenceTransfer;

public class TransferPanel extends JPanel {
    private final List<PreferenceTransfer> transfers = new ArrayList<PreferenceTransfer>();

    protected void registerTransfer(PreferenceTransfer transfer) {
        transfers.add(transfer);
    }

    public void load(PreferenceStore store) {
        for (PreferenceTransfer t : transfers) {
            t.load(store);
        }
    }

    public void save(PreferenceStore store) {
        for (PreferenceTransfer t : transfers) {
            t.save(store);
        }
    }
}
