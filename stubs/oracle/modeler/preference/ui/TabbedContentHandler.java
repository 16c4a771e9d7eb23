// Stand-in for the host's preference page made of tabs.
package oracle.modeler.preference.ui;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import oracle.diagram.framework.preference.PreferenceStore;

public class TabbedContentHandler extends PanelContentHandler {
    private final String name;
    private final PanelContentHandler[] tabs;

    public TabbedContentHandler(String name, PanelContentHandler[] tabs) {
        this.name = name;
        this.tabs = tabs;
    }

    public String getTitle() {
        return name;
    }

    public JComponent createComponent() {
        JTabbedPane pane = new JTabbedPane();
        pane.setName(name);
        for (PanelContentHandler tab : tabs) {
            pane.addTab(tab.getTitle(), tab.createComponent());
        }
        return pane;
    }

    public void load(PreferenceStore store) {
        for (PanelContentHandler tab : tabs) {
            tab.load(store);
        }
    }

    public void save(PreferenceStore store) {
        for (PanelContentHandler tab : tabs) {
            tab.save(store);
        }
    }
}
