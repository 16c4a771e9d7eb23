// Stand-in for the host's mediation manager: turns model changes into events for the graphics' mediators.
package oracle.modeler.mediation;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.FeatureEvent;
import oracle.mof.model.FeatureListener;

/**
 * Events (from committed transactions or posted) and invokeLater runnables are queued in order and
 * run when the host calls flush().
 */
public class MediationManager implements FeatureListener {
    public static final String SEMANTIC_CREATE = "SEMANTIC_CREATE";
    public static final String SEMANTIC_UPDATE = "SEMANTIC_UPDATE";
    public static final String SEMANTIC_DELETE = "SEMANTIC_DELETE";
    public static final String SEMANTIC_DESC_CHANGE = "SEMANTIC_DESC_CHANGE";

    /** The graphics that want events about elements related to their own element. */
    public static class InterestMap {
        private final Map<ElementReference, Map<IlvGraphic, ElementReference>> _map =
            new HashMap<ElementReference, Map<IlvGraphic, ElementReference>>();

        /** The graphic (showing owner) also gets the events about interest. */
        public void registerInterest(IlvGraphic graphic, ElementReference owner, ElementReference interest) {
            Map<IlvGraphic, ElementReference> m = _map.get(interest);
            if (m == null) {
                m = new LinkedHashMap<IlvGraphic, ElementReference>();
                _map.put(interest, m);
            }
            m.put(graphic, owner);
        }

        List<IlvGraphic> getInterestedGraphics(ElementReference ref) {
            Map<IlvGraphic, ElementReference> m = _map.get(ref);
            if (m == null) {
                return Collections.emptyList();
            }
            List<IlvGraphic> result = new ArrayList<IlvGraphic>();
            for (Map.Entry<IlvGraphic, ElementReference> e : m.entrySet()) {
                // an interest holds while the graphic still shows its owner
                if (e.getValue().equals(ElementReferenceManager.getElementReference(e.getKey()))) {
                    result.add(e.getKey());
                }
            }
            return result;
        }
    }

    private final ModelerContext _context;
    private final Map<String, InterestMap> _interests = new HashMap<String, InterestMap>();
    private final LinkedList<Runnable> _queue = new LinkedList<Runnable>();

    /** Host entry: the manager of a diagram. */
    public MediationManager(ModelerContext context) {
        _context = context;
    }

    public InterestMap getInterestMap(String kind) {
        InterestMap m = _interests.get(kind);
        if (m == null) {
            m = new InterestMap();
            _interests.put(kind, m);
        }
        return m;
    }

    /** Queues the events. */
    public void postMediationEvents(SimpleMediationEvent[] events) {
        for (final SimpleMediationEvent e : events) {
            final MediationEvent me = e instanceof MediationEvent ? (MediationEvent) e
                : new MediationEvent(null, e.getKind(), e.getElementReferences(), null);
            _queue.add(new Runnable() {
                public void run() {
                    dispatch(me);
                }
            });
        }
    }

    /** Queues the runnable; it runs on the next flush, after what is queued before it. */
    public void invokeLater(Runnable runnable) {
        _queue.add(runnable);
    }

    /** Queues the changes of a committed transaction: SEMANTIC_DELETE per deleted object, else SEMANTIC_UPDATE per change. */
    public void featuresChanged(List<FeatureEvent> events) {
        ElementReferenceFactory erf = _context.getExtension(ElementReferenceFactory.class);
        Set<Object> deleted = new HashSet<Object>();
        List<SimpleMediationEvent> out = new ArrayList<SimpleMediationEvent>();
        for (FeatureEvent fe : events) {
            FacilityObject fo = (FacilityObject) fe.getSource();
            ElementReference ref = erf.createFromElement(fo);
            Set<ElementReference> refs = Collections.singleton(ref);
            if (fo.isDeleted()) {
                if (deleted.add(ref)) {
                    out.add(new MediationEvent(this, SEMANTIC_DELETE, refs, fe));
                }
            } else {
                out.add(new MediationEvent(this, SEMANTIC_UPDATE, refs, fe));
            }
        }
        postMediationEvents(out.toArray(new SimpleMediationEvent[0]));
    }

    /** Host entry: runs queued events and runnables (and those they queue) until none is left; returns how many ran. */
    public int flush() {
        int count = 0;
        while (!_queue.isEmpty()) {
            if (++count > 100000) {
                throw new IllegalStateException("Mediation does not settle");
            }
            Runnable r = _queue.removeFirst();
            try {
                r.run();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Host entry: delivers the event now to the mediator of each graphic showing one of its
     * elements, then (as interested) to the graphics that registered interest in them.
     */
    public void dispatch(MediationEvent event) {
        ElementReferenceManager erm = _context.getExtension(ElementReferenceManager.class);
        Set<IlvGraphic> done = new LinkedHashSet<IlvGraphic>();
        for (ElementReference ref : event.getElementReferences()) {
            for (IlvGraphic g : erm.getGraphics(ref)) {
                if (done.add(g)) {
                    deliver(new MediationEvent(event.getSource(), event.getKind(),
                        event.getElementReferences(), event.getSourceEvent(), false), g);
                }
            }
        }
        InterestMap interests = _interests.get(event.getKind());
        if (interests == null) {
            return;
        }
        for (ElementReference ref : event.getElementReferences()) {
            for (IlvGraphic g : interests.getInterestedGraphics(ref)) {
                if (ModelerContext.getContext(g) == _context && done.add(g)) {
                    deliver(new MediationEvent(event.getSource(), event.getKind(),
                        event.getElementReferences(), event.getSourceEvent(), true), g);
                }
            }
        }
    }

    private void deliver(MediationEvent event, IlvGraphic g) {
        ModelerConfig config = ModelerConfig.getConfig(g);
        Mediator mediator = config == null ? null : config.getExtension(Mediator.class);
        if (mediator != null) {
            mediator.handleMediationEvent(_context, event, g);
        }
    }
}
