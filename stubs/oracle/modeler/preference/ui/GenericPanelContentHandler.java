// Stand-in for the host's page content built from a transfer panel class.
package oracle.modeler.preference.ui;

import javax.swing.JComponent;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;

public class GenericPanelContentHandler extends PanelContentHandler {
    private final Class<? extends TransferPanel> panelClass;
    private final String title;
    private TransferPanel panel;

    public GenericPanelContentHandler(Class<? extends TransferPanel> panelClass, PreferenceDefinition[] definitions,
                                      String title) {
        this.panelClass = panelClass;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public JComponent createComponent() {
        try {
            panel = panelClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return panel;
    }

    public void load(PreferenceStore store) {
        panel.load(store);
    }

    public void save(PreferenceStore store) {
        panel.save(store);
    }
}
