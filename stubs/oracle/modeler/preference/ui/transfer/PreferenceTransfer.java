// Stand-in for the host's binding between a field and a preference.
package oracle.modeler.preference.ui.transfer;

import oracle.diagram.framework.preference.PreferenceStore;

public interface PreferenceTransfer {
    void load(PreferenceStore store);

    void save(PreferenceStore store);
}
