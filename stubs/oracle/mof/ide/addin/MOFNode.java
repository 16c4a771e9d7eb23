// Stand-in for the host's IDE node that holds model elements.
package oracle.mof.ide.addin;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.mof.model.FacilityObject;

public class MOFNode implements Element {
    private final FacilityObject[] _roots;

    /** Host entry point: a node showing the given root elements. */
    public MOFNode(FacilityObject... roots) {
        _roots = roots.clone();
    }

    /** The node's root elements (the same in every project). */
    public FacilityObject[] getRootFacilityObjects(Project project) {
        return _roots.clone();
    }
}
