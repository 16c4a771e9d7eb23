package oracle.uml.v2.sequence.preference;

import oracle.modeler.preference.ui.PanelContentHandler;
import oracle.modeler.preference.ui.TabbedContentHandler;
import oracle.modeler.preference.ui.shape.ColorFontOptions;

/**
 * The MessageOptions class is a preference category class that contains multiple panels for UI.
 */
public class MessageOptions extends TabbedContentHandler {
    /**
     * Messages get only the color and font tab, with no secondary color or display options.
     */
    public MessageOptions(String name) {
        super(name,
              new PanelContentHandler[] { new ColorFontOptions() });
    }
}
