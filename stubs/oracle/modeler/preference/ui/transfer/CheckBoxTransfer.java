// Stand-in for the host's binding between a check box and a true/false preference.
package oracle.modeler.preference.ui.transfer;

import javax.swing.JCheckBox;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;

public class CheckBoxTransfer implements PreferenceTransfer {
    private final PreferenceDefinition definition;
    private final JCheckBox checkBox;

    public CheckBoxTransfer(PreferenceDefinition definition, JCheckBox checkBox) {
        if (definition.getValueClass() != Boolean.class) {
            throw new IllegalArgumentException(definition.getKey() + " is no true/false preference");
        }
        this.definition = definition;
        this.checkBox = checkBox;
    }

    public void load(PreferenceStore store) {
        checkBox.setSelected(Boolean.TRUE.equals(store.getPreferenceValue(definition)));
    }

    public void save(PreferenceStore store) {
        store.setPreferenceValue(definition, Boolean.valueOf(checkBox.isSelected()));
    }
}
