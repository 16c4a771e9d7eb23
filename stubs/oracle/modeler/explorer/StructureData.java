// Stand-in for the host's structure-pane entry of a graphic.
package oracle.modeler.explorer;

import javax.swing.Icon;

public class StructureData implements GraphicDescriptor {
    private final String _label;
    private final Icon _icon;

    /** Host entry: an entry with this label and icon. */
    public StructureData(String label, Icon icon) {
        _label = label;
        _icon = icon;
    }

    public String getLabel() {
        return _label;
    }

    public Icon getIcon() {
        return _icon;
    }

    /** Whether the entry is shown in the structure pane; there is no pane here to hide it from, so it is not kept. */
    public void setVisible(boolean visible) {
    }
}
