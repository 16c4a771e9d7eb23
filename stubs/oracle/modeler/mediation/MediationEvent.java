// Stand-in for the host's mediation event as delivered to a graphic's mediator.
package oracle.modeler.mediation;

import java.util.Set;

import oracle.modeler.ref.ElementReference;

public class MediationEvent extends SimpleMediationEvent {
    private final Object _source;
    private final Object _sourceEvent;
    private final boolean _interested;

    /**
     * @param source who posts the event (may be null)
     * @param sourceEvent the model event it comes from (e.g. a FeatureEvent), or null
     */
    public MediationEvent(Object source, String kind, Set<ElementReference> refs, Object sourceEvent) {
        this(source, kind, refs, sourceEvent, false);
    }

    MediationEvent(Object source, String kind, Set<ElementReference> refs, Object sourceEvent,
                   boolean interested) {
        super(kind, refs);
        _source = source;
        _sourceEvent = sourceEvent;
        _interested = interested;
    }

    public Object getSource() {
        return _source;
    }

    public Object getSourceEvent() {
        return _sourceEvent;
    }

    /**
     * True when the event reaches the graphic through an interest the graphic registered (a
     * related element changed), false when it concerns the graphic's own element.
     */
    public boolean isInterested() {
        return _interested;
    }
}
