// Stand-in for the host's preference page content: builds its component, loads and saves its values.
package oracle.modeler.preference.ui;

import javax.swing.JComponent;

import oracle.diagram.framework.preference.PreferenceStore;

public abstract class PanelContentHandler {
    public abstract String getTitle();

    /** Host entry: builds the page's component. */
    public abstract JComponent createComponent();

    /** Host entry: shows the store's values in the component built last. */
    public abstract void load(PreferenceStore store);

    /** Host entry: stores the component's values. */
    public abstract void save(PreferenceStore store);
}
