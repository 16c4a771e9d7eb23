// Stand-in for the host's IDE component palette item.
package oracle.ide.palette2;

public class PaletteItem {
    private final String _id;
    private final String _label;

    public PaletteItem(String id, String label) {
        _id = id;
        _label = label;
    }

    public String getId() {
        return _id;
    }

    public String getLabel() {
        return _label;
    }
}
