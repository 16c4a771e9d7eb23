// Stand-in for the host's localizer: sets named components' texts and mnemonics from a bundle.
package oracle.bm.util;

import java.awt.Component;
import java.awt.Container;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class ResourcePicker {
    private final ResourceBundle bundle;

    public ResourcePicker(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /** Walks the container's named components; keys are "Parent.Child.text" or "Child.text". */
    public void start(Container container) {
        for (Component c : container.getComponents()) {
            if (c.getName() != null) {
                String text = find(container.getName() + "." + c.getName(), c.getName(), "text");
                if (text != null && c instanceof JLabel) {
                    ((JLabel) c).setText(text);
                } else if (text != null && c instanceof AbstractButton) {
                    ((AbstractButton) c).setText(text);
                }
                String mnemonic = find(container.getName() + "." + c.getName(), c.getName(), "mnemonic");
                if (mnemonic != null && !mnemonic.isEmpty() && c instanceof AbstractButton) {
                    ((AbstractButton) c).setMnemonic(mnemonic.charAt(0));
                }
            }
            if (c instanceof Container) {
                start((Container) c);
            }
        }
    }

    private String find(String qualified, String plain, String suffix) {
        for (String key : new String[] { qualified + "." + suffix, plain + "." + suffix }) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                // try the next form
            }
        }
        return null;
    }
}
