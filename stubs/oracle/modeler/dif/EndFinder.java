// Stand-in for the host's finder of the elements at the two ends of a relationship.
package oracle.modeler.dif;

import oracle.modeler.config.ModelerContext;
import oracle.modeler.ref.ElementReference;

public interface EndFinder {
    /** {source, target} references of the relationship's end elements, or null. */
    ElementReference[] findEnds(ModelerContext context, ElementReference ref);
}
