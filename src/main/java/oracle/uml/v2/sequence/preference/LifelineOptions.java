package oracle.uml.v2.sequence.preference;

import oracle.modeler.preference.ui.PanelContentHandler;
import oracle.modeler.preference.ui.TabbedContentHandler;
import oracle.modeler.preference.ui.shape.ColorFontOptions;

/**
 * The LifelineOptions class is a preference category class that contains multiple panels for UI.
 */
public class LifelineOptions extends TabbedContentHandler {
    /**
     * Two tabs, in this order: colors and fonts including the lifeline secondary color, then
     * display options.
     */
    public LifelineOptions(String name) {
        super(name, new PanelContentHandler[]{
            new ColorFontOptions(SequencePreferences.UML_LIFELINE_SECONDARY_COLOR),
            new LifelineDisplayOptions()
        });
    }
}
