package oracle.uml.v2.sequence.preference;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;

import oracle.bm.util.ResourcePicker;
import oracle.bm.util.ui.HintLabel;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.javatools.columnlayout.LayoutBuilder;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.preference.ui.GenericPanelContentHandler;
import oracle.modeler.preference.ui.TransferPanel;
import oracle.modeler.preference.ui.transfer.CheckBoxTransfer;

/**
 * A single preference tab holding the lifeline "show selector" option.
 */
public class LifelineDisplayOptions extends GenericPanelContentHandler {
    /**
     * Creates the display options handler for lifelines, using the
     * LifelineDisplayOptionsPanel for the "show selector" preference.
     */
    public LifelineDisplayOptions() {
        // The tab title is read from the DisplayOptions.text key in the same bundle the panel is
        // localized from.
        super(LifelineDisplayOptionsPanel.class,
              new PreferenceDefinition[] {
                  SequencePreferences.UML_LIFELINE_SHOW_SELECTOR
              },
              BundleLoader.getBundle("oracle.uml.v2.sequence.res.DiagramPrefPanelResources")
                          .getString("DisplayOptions.text"));
    }

    
    /**
     * Defines the LifelineDisplayOptionsPanel, which is a GUI displayed in the preference dialog
     */
    public static class LifelineDisplayOptionsPanel extends TransferPanel {
        private HintLabel m_HintText;
        private JCheckBox m_ShowSelector;

        /**
         * Creates a new LifelineDisplayOptionsPanel object. Initializes members of this
         * panel and invokes creation of UI components on this panel.
         */
        public LifelineDisplayOptionsPanel() {
            super();
            setName("LifelineDisplayOptionsPanel");

            // The order matters: layout and localization both need the components that
            // createComponents builds.
            createComponents();
            layoutComponents();
            localizeComponentsMethod();
        }
        
        /**
         * Initializes a group of components such as edit fields, labels based on the property of this panel.
         */
        private void createComponents() {
            m_HintText = new HintLabel();
            m_HintText.setName("HintText");

            m_ShowSelector = new JCheckBox();
            m_ShowSelector.setName("ShowSelector");

            // A failed registration is only printed. The checkbox is still shown but is not bound
            // to the preference.
            try {
                registerTransfer(new CheckBoxTransfer(SequencePreferences.UML_LIFELINE_SHOW_SELECTOR, m_ShowSelector));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lays out a group of components based on the property of this panel.
         */
        private void layoutComponents() {
            int insetSize = 2;
            // Two pixels of padding on every side of each row.
            Insets insets = new Insets(insetSize, insetSize, insetSize, insetSize);

            LayoutBuilder builder = new LayoutBuilder();

            Component component = m_HintText;
            builder.setDefaultAnchor(GridBagConstraints.NORTHWEST);
            // The hint spans 2 columns and the checkbox spans 1.
            builder.add(component, insets, 2, false, true);
            builder.nl();

            component = m_ShowSelector;
            builder.setDefaultAnchor(GridBagConstraints.NORTHWEST);
            builder.add(component, insets, 1, false, true);
            builder.nl();
            
            // The vertical filler takes up the remaining height, so the rows stay at the top.
            builder.addVFiller();
            builder.nl();

            // Called only after every row has been added.
            builder.addToPanel(this);
        }

        /**
         * Reads a group of localized text from a resource and assign the text to the components based on the property of this panel.
         */
        private void localizeComponentsMethod() {
            try {
                ResourcePicker rp = new ResourcePicker(BundleLoader.getBundle("oracle.uml.v2.sequence.res.DiagramPrefPanelResources"));

                rp.start(this);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Unlike a failed transfer registration, a missing bundle makes the panel
                // constructor throw.
                throw new IllegalStateException("Cannot find resource for " +
                                                "oracle.uml.v2.sequence.res.DiagramPrefPanelResources");
            }
        }

        public HintLabel getHintText() {
            return m_HintText;
        }

        public JCheckBox getShowSelector() {
            return m_ShowSelector;
        }
    }
}
