// Stand-in for the host's IDE project holding the user's elements (e.g. Java source nodes).
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Project {
    private final List<Element> _elements = new ArrayList<Element>();

    /** Host entry point: adds an element (e.g. a Java source node) to the project. */
    public void add(Element element) {
        if (!_elements.contains(element)) {
            _elements.add(element);
        }
    }

    public List<Element> getElements() {
        return Collections.unmodifiableList(_elements);
    }
}
