// Stand-in for the host's mediation event: a kind of change and the elements it concerns.
package oracle.modeler.mediation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.modeler.ref.ElementReference;

public class SimpleMediationEvent {
    private final String _kind;
    private final Set<ElementReference> _refs;

    /** Host entry: an event of the kind (a MediationManager or ModelerGraphicBridge constant). */
    public SimpleMediationEvent(String kind, Set<ElementReference> refs) {
        _kind = kind;
        _refs = refs == null ? Collections.<ElementReference>emptySet()
                             : Collections.unmodifiableSet(new LinkedHashSet<ElementReference>(refs));
    }

    public String getKind() {
        return _kind;
    }

    public Set<ElementReference> getElementReferences() {
        return _refs;
    }
}
