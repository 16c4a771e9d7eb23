// Stand-in for the host's IDE component palette item.
package oracle.ide.palette2;

public class PaletteItem {
}
