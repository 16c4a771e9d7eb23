// Stand-in for the host's IDE element: anything that can be shown and selected in the IDE.
package oracle.ide.model;

public interface Element {
}
