// Stand-in for the host's IDE action (one per command id).
package oracle.ide.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class IdeAction extends AbstractAction {
    private final int commandId;
    private final String command;

    /** Host side: made by ActionUtil for a command id; the label is the action's NAME value. */
    public IdeAction(int commandId, String command, String label, Integer mnemonic) {
        super(label);
        this.commandId = commandId;
        this.command = command;
        if (mnemonic != null) {
            putValue(MNEMONIC_KEY, mnemonic);
        }
    }

    public int getCommandId() {
        return commandId;
    }

    /** The command name the id was made for. */
    public String getCommand() {
        return command;
    }

    /** The current label (the NAME value, which controllers may change). */
    public String getLabel() {
        return (String) getValue(NAME);
    }

    /** Swing's hook; the modeler runs actions through ModularControllerPlugin.handleEvent with a Context. */
    public void actionPerformed(ActionEvent e) {
    }
}
