/*
 * Moves sequence-diagram graphics (lifelines, execution occurrences and message links) as one drag
 * and keeps the diagram consistent afterwards. getAffectedGraphics widens the user's moving set
 * with owning lifelines, descendant occurrences, parent links and calling occurrences.
 * translateGraphic then moves each graphic, and postTranslateGraphic drags children, resizes
 * callers, shifts call and reply link ends and, for lifelines, runs translateLifelineVertically.
 * translationComplete respaces the outgoing calls of each caller up the chain and queues an
 * interaction-fragment update. The class has no fields: the moving set is the only shared state,
 * and it is passed through every call to decide what is already being moved elsewhere.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.interactor.MoveConnection;
import oracle.modeler.interactor.TranslatorHelper;
import oracle.modeler.mediation.MediationManager;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * Stateless: every method works only on its arguments and the diagram objects they reach.
 */
class LifelineTranslatorHelper implements TranslatorHelper {
    /**
     * Only occurrences and lifelines in the moving set start a search; links and other graphics in
     * it add nothing by themselves. For a lifeline, getAffected calls back into this method with
     * the newly connected graphics, so affected keeps growing until a pass adds nothing new.
     */
    public void getAffectedGraphics(Set<IlvGraphic> allMovingGraphicsSet, 
                                    Set<IlvGraphic> affected) {
        for (IlvGraphic g : allMovingGraphicsSet) {
            if (g instanceof ExecutionOccurrenceShape || g instanceof LifelineShape) {
                // getAffected adds only to affected and never to allMovingGraphicsSet, so the set
                // being iterated is not changed by this call.
                getAffected(g, allMovingGraphicsSet, affected);
            }
        }
    }

    /**
     * Any other graphic returns false and gets no translation or post-processing from this helper.
     */
    public boolean canTranslateGraphic(IlvGraphic g) {
        return g instanceof ExecutionOccurrenceShape || g instanceof LifelineShape ||
            g instanceof MessageLinkImage;
    }

    public void translateGraphic(IlvGraphic graphic, 
                                 Set<IlvGraphic> allMovingGraphics, 
                                 float dx, float dy) {
        // An occurrence whose lifeline is also moving is carried along by that lifeline.
        // Translating it here as well would move it twice, so only the caller height adjustments
        // run before the early return.
        if (graphic instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
            if (allMovingGraphics.contains(eo.getLifeline())) {
                // already handled: done by hookup link in lifeline
                // handled move. Do post translations
                postTranslateExpandAffected(graphic, allMovingGraphics);
                return;
            }
        } else if (graphic instanceof MessageLinkImage) {
            // A message's manager is the lifeline that stores it. When that lifeline is in the
            // moving set the message travels with it, and a second translate would double the
            // offset.
            if (allMovingGraphics.contains(ManagerUtil.getManager(graphic))) {
                return;
            }
        }

        // Reached by every occurrence whose lifeline is not moving, by each lifeline, and by
        // messages whose owning lifeline is not moving.
        graphic.translate(dx, dy);
        // Messages get only the plain translate. Children, callers, reply ends and lifeline
        // resizing are handled only for node graphics.
        if (!(graphic instanceof MessageLinkImage)) {
            postTranslateGraphic(graphic, allMovingGraphics, dx, dy);

            // validate the lifeline
            if (graphic instanceof ExecutionOccurrenceShape) {
                ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
                LifelineShape lifeline = eo.getLifeline();
                lifeline.validateSubObjects();
            }
        }
    }

    /**
     * Runs once the drag ends. fixOverlaps comes first so that callee shifts and caller growth are
     * done before the lifeline is validated and before fragments are recomputed.
     */
    public void translationComplete(final IlvGraphic g, Set<IlvGraphic> allMovingGraphics) {
        fixOverlaps(g, allMovingGraphics);
        
        if ( g instanceof   ExecutionOccurrenceShape) {            
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
            LifelineShape lifeline = eo.getLifeline();
            lifeline.validateSubObjects();            
        }

        // With no modeler context, the interaction fragments are simply not updated.
        ModelerContext modelerContext = ModelerContext.getContext(g);
        if (modelerContext != null) {
            MediationManager mm = 
                (MediationManager) modelerContext.getExtension(MediationManager.class);
            // The fragment update is deferred through the mediation manager instead of being run
            // inline, so it executes after the current translation work rather than in the middle
            // of it. g is final so the anonymous Runnable can capture it.
            mm.invokeLater(new Runnable() {
                public void run() {
                    SequenceDiagramUtils.updateInteractionFragments(g);
                }
            });
        }
    }

    /**
     * Walks up the chain of synchronous callers of g and respaces each caller's outgoing calls.
     * Graphics other than EOs and lifelines have no such messages, so nothing happens for them.
     * Callers that are themselves moving are not followed further, nor is g itself when a self
     * message calls it.
     */
    public void fixOverlaps(IlvGraphic g, Set<IlvGraphic> allMovingGraphics) {
        // Starts empty, so a graphic that is neither an occurrence nor a lifeline skips the loop
        // below.
        Set<MessageLinkImage> messages = new HashSet<MessageLinkImage>();

        if (g instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
            LifelineShape lifeline = eo.getLifeline();
            // For an occurrence, only the messages its lifeline reports as ending on that
            // occurrence are considered.
            messages = lifeline.getMessagesTo(eo);
        } else if (g instanceof LifelineShape) {
            // For a lifeline, the incoming links come from its own manager (cast to IlvGrapher)
            // and are filtered down to message links, because only those have callers to respace.
            IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(g);
            IlvGraphicEnumeration e = grapher.getLinksTo(g);
            while (e.hasMoreElements()) {
                IlvLinkImage link = (IlvLinkImage) e.nextElement();
                if (link instanceof MessageLinkImage) {
                    messages.add((MessageLinkImage) link);
                }
            }
        }

        for (MessageLinkImage link : messages) {
            // skip reply messages
            String messageSort = link.getMessageSort();
            // Asynchronous and reply messages are skipped. Only a synchronous call gives a caller
            // whose outgoing calls need respacing.
            if (!link.isSynchronous() || "reply".equals(messageSort)) {
                continue;
            }

            IlvGraphic from = link.getFrom();
            if ((from instanceof ExecutionOccurrenceShape)) {
                // The caller is respaced even if it is itself moving; the moving check below
                // limits only the further climb up the chain.
                removeOverlapsOnAffectedEO((ExecutionOccurrenceShape) from);
            }
            
            // The climb stops at callers that are already moving and at g itself, so a self-call
            // does not recurse on the same graphic.
            if (from != g && !allMovingGraphics.contains(from)) {
                fixOverlaps(from, allMovingGraphics);
            }

        }
    }


    /**
     * Returns true when any non-reply message into g starts at a graphic in setToTest. Unlike
     * fixOverlaps, asynchronous messages count here. A graphic with no manager has no callers and
     * yields false. translateLifelineVertically uses this test to leave alone nodes whose caller
     * is already moving.
     */
    private boolean containsCaller(Set<IlvGraphic> setToTest, IlvGraphic g) {
        IlvManager mgr = ManagerUtil.getManager(g);
        if (mgr != null) {
            IlvGraphicEnumeration e = ((IlvGrapher) mgr).getLinksTo(g);
            while (e.hasMoreElements()) {
                IlvLinkImage link = (IlvLinkImage) e.nextElement();
                if (link instanceof MessageLinkImage) {
                    MessageLinkImage message = (MessageLinkImage) link;

                    String messageSort = message.getMessageSort();

                    // skip reply messages
                    if ("reply".equals(messageSort)) {
                        continue;
                    }

                    if (setToTest.contains(link.getFrom())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Collects eo's outgoing synchronous, non-reply calls ordered by start y and lays them out
     * top-down so no call starts above the bottom of the previous callee. It grows eo if the last
     * callee ends below it, then shifts each callee whose call moved, together with its connected
     * graphics.
     */
    private void removeOverlapsOnAffectedEO(ExecutionOccurrenceShape eo) {
        LifelineShape lifeline = eo.getLifeline();
        Set<MessageLinkImage> messages =  lifeline.getMessagesFrom(eo);
        if (!messages.isEmpty()) {
            TreeMap<Float, MessageLinkImage> oldOrderedMessages = new TreeMap<Float, MessageLinkImage>();
            for (MessageLinkImage link : messages) {
                String messageSort = link.getMessageSort();

                // skip reply messages
                if (!link.isSynchronous() || "reply".equals(messageSort)) {
                    continue;
                }

                // get y of link
                IlvLinkConnector lc = 
                    IlvLinkConnector.Get(link, true);
                // The source-end connection point gives the y used both as the ordering key and as
                // the starting planned y.
                IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                float y = p.y;
                // TreeMap keys must be distinct, so a second call at the same y is bumped down by
                // 1 per clash. Two calls at y 100 become keys 100 and 101. Because newY starts
                // from the key, the second call is also planned at 101.
                while (oldOrderedMessages.get(y) != null) {
                    y = y + 1;
                }
                oldOrderedMessages.put(y, link);
            }
            if (!oldOrderedMessages.isEmpty()) {
                // h is the lowest y the next call may start at. Starting at 0 lets the first call
                // keep its own y whenever it is non-negative.
                float h = 0;
                HashMap<MessageLinkImage, Float> newMessageYs = new HashMap<MessageLinkImage, Float>();
                HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
                for (final Float y: oldOrderedMessages.keySet()) {
                    float newY = y;
                    final MessageLinkImage link = oldOrderedMessages.get(y);
                    IlvGraphic to = link.getTo();

                    // Callee extent: the whole box for an occurrence. A call that ends on a
                    // lifeline is measured against the header only, not the full lifeline height.
                    IlvRect r = to.boundingBox(null);
                    if (to instanceof LifelineShape) {
                        r = ((LifelineShape) to).getHeaderBoundingBox(null);
                        // eo2 needs to be translated to eo's coordinate space.
                        ManagerUtil.getConversionTransformer(ManagerUtil.getManager(to),
                                                             (LifelineShape) to).apply(r);
                    }

                    // For a self-call (callee on eo's own lifeline) the source end is measured;
                    // for any other callee the target end is measured.
                    boolean origin = ManagerUtil.getManager(to) == lifeline;
                    
                    IlvLinkConnector lc = IlvLinkConnector.Get(link, origin);
                    IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, origin, null));
                    // p.y now holds the span from the measured end down to the callee's bottom,
                    // plus 1. Example: callee box y 200, height 60, end at y 210 gives 200 + 60 -
                    // 210 + 1 = 51.
                    p.y = r.y + r.height - p.y + 1;

                    // Tracing two calls: the first at y 100 with span 51 leaves h at 151. A second
                    // at y 130 is pushed to 151, and with a span of 40, h becomes 191.
                    if (newY < h) {
                        newY = h;
                    } 
                 
                    newMessageYs.put(link, newY);

                    // Callees are collected so that postTranslateExpandAffected and
                    // moveReturnLinkConnectionPoints treat them as moving and leave their ends
                    // alone.
                    movingGraphics.add(to);
                    
                    h = newY + p.y;
                }

                IlvRect fromBBox = eo.boundingBox(null);
                // h becomes the height eo needs, measured from its top. With eo at y 80 and h at
                // 191, the needed height is 111; if eo is 100 tall it grows by 11, which becomes
                // dy.
                h = h - fromBBox.y;
                

                
                if (h > fromBBox.height) {
                    float dy = h - fromBBox.height;
                    fromBBox.height = h;
                    // Only the height changes; x, y and width keep the box's current values. The
                    // resize goes through the lifeline's applyToObject with redraw requested.
                    lifeline.applyToObject(eo, 
                                           new IlvApplyObject() {
                        public void apply(IlvGraphic ilvGraphic, Object object) {
                            ilvGraphic.moveResize((IlvRect) object);
                        }
                    }, fromBBox, true);

                    // After eo grows, its own callers may need to grow too, and reply links
                    // leaving eo shift down by the same dy so they stay at its new bottom.
                    postTranslateExpandAffected(eo, movingGraphics);
                    moveReturnLinkConnectionPoints(eo, movingGraphics, 0, dy);
                }

                // reposition the EO objects that are connected
                for (final MessageLinkImage link: newMessageYs.keySet()) {
                    IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                    IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                    float newY = newMessageYs.get(link);
                    if (newY != p.y) {
                        IlvGraphic toMove = link.getTo();
                        final HashSet<IlvGraphic> connected = new HashSet<IlvGraphic>();
                        connected.add(toMove);
                        // Besides the callee, any graphics the MoveConnection extension ties to it
                        // are moved by the same offset. Without a config or extension, only the
                        // callee moves.
                        ModelerConfig config = ModelerConfig.getConfig(toMove);
                        if (config != null) {
                            MoveConnection mc =
                                (MoveConnection) config.getExtension(MoveConnection.class);
                            if (mc != null) {
                                mc.getConnectedGraphicsForMove(toMove, connected);
                            }
                        }                        
                        // connected doubles as the moving set for translateGraphic, so graphics in
                        // the group do not drag one another a second time.
                        for (final IlvGraphic g: connected) {

                            final float dy = newY - p.y;
                            
                            // must translate within the coordinate system of the manager
                            // to make undo/redo work
                            ManagerUtil.getManager(g).applyToObject(g, 
                                                                    new IlvApplyObject() {
                                public void apply(IlvGraphic ilvGraphic, Object object) {
                                    translateGraphic(ilvGraphic, connected, 0, (Float) object);
                                }
                            }, dy, true);

                        }
                    }
                }
                
            }
        }
        
    }


    /**
     * Depth-first gathering of graphics that must move together with g. It stops at null, at
     * anything already collected, and at anything already moving. Graphics added by the
     * MoveConnection extension go straight into connected, so reaching them later returns at once
     * instead of expanding them.
     */
    private static void getConnectedGraphics(IlvGraphic g, Set<IlvGraphic> connected, 
                                         Set<IlvGraphic> allMovingGraphicsSet) {
        if (connected.contains(g) || allMovingGraphicsSet.contains(g) || g == null) {
            return; // already added
        }
        connected.add(g);
        ModelerConfig config = ModelerConfig.getConfig(g);
        if (config != null) {
            MoveConnection mc =
                (MoveConnection) config.getExtension(MoveConnection.class);
            if (mc != null) {
                mc.getConnectedGraphicsForMove(g, connected);
            }
        }
        // For nodes, messages in a different manager than g (that is, crossing to another
        // container) are followed to both ends. Messages in g's own manager are not followed.
        if (!(g instanceof IlvLinkImage)) {
            // may not need link connections...
            // note: if we got ModelerConfig extension working
            // this shouldn't be needed
            Set<MessageLinkImage> messages = getMessagesFrom(g);
            // getMessagesFrom returns a fresh set, so merging the incoming messages into it alters
            // nothing shared.
            messages.addAll(getMessagesTo(g));         
            for (MessageLinkImage link : messages) {
                if (ManagerUtil.getManager(link) != ManagerUtil.getManager(g)) {
                    getConnectedGraphics(link.getFrom(), connected, allMovingGraphicsSet);
                    getConnectedGraphics(link.getTo(), connected, allMovingGraphicsSet);
                }
            }
        }

    }


    /**
     * Marks what a moving graphic disturbs. An occurrence adds its lifeline, its creation message
     * when it is the creation execution, and all descendants. A lifeline adds everything connected
     * to its objects. For every message into g that comes from an occurrence, the message and its
     * sender are added, and the sender is explored in turn. Replies are not filtered, so a callee
     * that replies to g is added as well.
     */
    private void getAffected(IlvGraphic g, Set<IlvGraphic> allMovingGraphicsSet, 
                             Set<IlvGraphic> affected) {
        Set<MessageLinkImage> messages = getMessagesTo(g);

        if (g instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
            // An occurrence's manager is its lifeline, which is why the cast holds for graphics
            // reaching this branch.
            LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(g);
            affected.add(lifeline);
            if (eo.isCreationExecution()) {
                messages.add(lifeline.getCreationMessage());
            }
            
            // get all the children in the eo hierarchy
            getAffectedChildren(eo, allMovingGraphicsSet, affected);
          
        } else if (g instanceof LifelineShape) {
            LifelineShape lifeline = (LifelineShape) g;
            // NOTE: this is a big hammer approach and could be done
            // more efficiently but this is good enough for now.
            Set<IlvGraphic> objects = lifeline.getLifelineObjects();
            HashSet<IlvGraphic> connected = new HashSet<IlvGraphic>();
            for (IlvGraphic obj : objects) {
                getConnectedGraphics(obj, connected, allMovingGraphicsSet);
            }
            // A change in size shows that connected brought new graphics. Only then is the search
            // repeated from them, which ends because affected only grows.
            int count = affected.size();
            affected.addAll(connected);
            if (affected.size() > count) {
                // if there were changes then recurse
                getAffectedGraphics(connected, affected);
            }
        }
        for (MessageLinkImage link : messages) {
            IlvGraphic from = link.getFrom();
            
            if ( (from instanceof ExecutionOccurrenceShape)) {
                // Graphics the user already moves are never added to affected, so affected holds
                // only the extra graphics pulled in.
                if (!affected.contains(link) && !allMovingGraphicsSet.contains(link)) {
                    affected.add(link);
                }

                // Recursion is guarded by membership in affected, so cycles of messages between
                // occurrences terminate.
                if (!affected.contains(from) && !allMovingGraphicsSet.contains(from)) {
                    affected.add(from);
                    getAffected(from, allMovingGraphicsSet, affected);
                }
            }                
           
        }
    }

 
    /**
     * Adds every descendant occurrence and its parent link unless it is already moving or
     * affected. A child that is skipped is not descended into, so its subtree is left to whoever
     * owns it. A child without a lifeline manager is added, but its link and children are not.
     */
    private void getAffectedChildren(ExecutionOccurrenceShape eo, 
                                     Set<IlvGraphic> allMovingGraphicsSet, 
                                     Set<IlvGraphic> affected) {

        List<ExecutionOccurrenceShape> children = eo.getEOChildren();

        for (ExecutionOccurrenceShape child : children) {
           
            // skip children that are already moving or affected
            if (!allMovingGraphicsSet.contains(child) && !affected.contains(child)) {                
                affected.add(child);

                LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(child);
                if (lifeline != null) {
                    IlvLinkImage link = lifeline.getEOParentLink(child);
                    if (!allMovingGraphicsSet.contains(link) && !affected.contains(link)) {                
                        affected.add(link);
                    }

                    getAffectedChildren(child, allMovingGraphicsSet, affected);
                }
            }
        }
    }

    /**
     * For each reply leaving eo, both ends are moved down by dy unless the graphic at that end is
     * moving. Each end is reconnected through a GraphicConnector at its old y plus dy. Failures
     * are reported to FeedbackManager per end, so one failing link does not stop the rest.
     */
    private void moveReturnLinkConnectionPoints(ExecutionOccurrenceShape eo, 
                                                Set<IlvGraphic> allMovingGraphicsSet, 
                                                final float dx, final float dy) {
        LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
        Set<MessageLinkImage> messages = lifeline.getMessagesFrom(eo);
        for (final MessageLinkImage link: messages) {
            String messageSort = link.getMessageSort();
            if ("reply".equals(messageSort)) {
                // check to see if link needs to be moved
                IlvGraphic check = link.getTo();
                
                // When the end is the lifeline's creation occurrence, what counts is whether the
                // lifeline moves, since the creation occurrence moves with it.
                LifelineShape checkLS = (LifelineShape) ManagerUtil.getManager(check);
                if (checkLS.getCreationOccurrence() != null && check == checkLS.getCreationOccurrence()) {
                    check = checkLS;
                }
                if (!allMovingGraphicsSet.contains(check)) {
                    // The target end is reconnected inside the link's transforming manager, and
                    // the source end inside eo's lifeline, so each point is interpreted in that
                    // manager's space.
                    IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
                    try {
                        
                        ManagerUtil.performAction(linkMgr, new ManagerAction() {
                                public Object performAction(IlvManager mgr) throws Exception {
                                    GraphicConnector gc = 
                                        GraphicConnector.findOrCreateConnector(link.getTo());
                                    IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
                                    IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, false, null));
                                    p.y = p.y + dy;
                                    // The false flag selects the target end, matching the target
                                    // connection point read just above.
                                    gc.connectLink(link, p, false, (IlvTransformer) null);
                                    return Boolean.TRUE;
                                }
                            }, 
                        0x09);
                    } catch (Throwable t) {
                        FeedbackManager.reportException(t);
                    }
                }
                // Same test for the source end of the reply, again substituting the lifeline for a
                // creation occurrence.
                check = link.getFrom();
                checkLS = (LifelineShape) ManagerUtil.getManager(check);
                if (checkLS.getCreationOccurrence() != null && check == checkLS.getCreationOccurrence()) {
                    check = checkLS;
                }
                if (!allMovingGraphicsSet.contains(check)) {
                    try {
                        ManagerUtil.performAction(lifeline, new ManagerAction() {
                                public Object performAction(IlvManager mgr) throws Exception {
                                    GraphicConnector gc = 
                                        GraphicConnector.findOrCreateConnector(link.getFrom());
                                    IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                                    IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                                    p.y = p.y + dy;
                                    // The true flag selects the source end, so the reply's start
                                    // follows eo's bottom edge by dy.
                                    gc.connectLink(link, p, true, (IlvTransformer) null);
                                    return Boolean.TRUE;
                                }
                            }, 
                        0x09);
                    } catch (Throwable t) {
                        FeedbackManager.reportException(t);
                    }
                }
            }
            
        }
    }
    

    
    /**
     * Called after translation of a graphic to do other things necessary after translation
     *  @param g the graphic that was translated
     * @param allMovingGraphicsSet the set of graphics moving as a result of the user 
     * gesture
     */
    void postTranslateExpandAffected(final IlvGraphic g, final Set<IlvGraphic> allMovingGraphicsSet
                                   ) {
        // Incoming messages include replies, plus the creation message when g is a creation
        // execution. Each sending occurrence is then handled in one of three ways: left alone when
        // it is a creation execution of a moving lifeline, resized when it is not moving, or
        // explored further when it is moving and the message is not a reply.
        Set<MessageLinkImage> messages = getMessagesTo(g);
        if (g instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
            if (eo.isCreationExecution()) {
                messages.add(eo.getLifeline().getCreationMessage());
            }

        }

        for (MessageLinkImage link : messages) {
            String messageSort = link.getMessageSort();
            IlvGraphic from = link.getFrom();
            if (from instanceof ExecutionOccurrenceShape) {
                final ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) from;
                if (fromEO.isCreationExecution() && allMovingGraphicsSet.contains(fromEO.getLifeline())) {
                    // handled separately
                    continue;
                } else if (!allMovingGraphicsSet.contains(fromEO)) {
                    // The copy keeps the pre-resize box, which is needed later to compute how far
                    // the right and bottom edges moved.
                    IlvRect fromBBox = new IlvRect(fromEO.boundingBox(null));

                    DimensionFloat minSize = fromEO.getMinimumSize(new DimensionFloat());                    
                    // Grow case. Example: caller height 80, minimum 120. The caller is resized to
                    // 120, its own callers are checked recursively, and its reply ends move by a
                    // bottom-edge delta of 40. The width is kept, so the x delta is 0. Equal
                    // heights change nothing.
                    if (minSize.height > fromBBox.height) {
                        ManagerUtil.getManager(fromEO).applyToObject(fromEO, 
                                                            new IlvApplyObject() {
                            public void apply(IlvGraphic ilvGraphic, Object object) {                            
                                ilvGraphic.resize(fromBBox.width, minSize.height);
                            }
                        }, null, true);
                        
                        postTranslateExpandAffected(fromEO, allMovingGraphicsSet);

                        IlvRect newRect = new IlvRect(fromEO.boundingBox(null));
                        // The deltas are the shift of the right edge and of the bottom edge
                        // between the old and new boxes.
                        moveReturnLinkConnectionPoints(fromEO, allMovingGraphicsSet, 
                                                       newRect.x + newRect.width - fromBBox.x - fromBBox.width, 
                                                       newRect.y + newRect.height - fromBBox.y - fromBBox.height);
                    } else if (minSize.height < fromBBox.height) {
                        // Without the initial rect property a caller is never shrunk here. With
                        // it, the caller shrinks to the larger of its minimum and initial height.
                        // Example: height 150, minimum 90 and initial 100 give 100, and the reply
                        // links move by -50 before the resize.
                        IlvRect initialRect = (IlvRect) fromEO.getProperty("ExecutionOccurrenceSelection.INITIAL_RECT");
                        if (initialRect != null) {
                            final float newHeight = Math.max(minSize.height, initialRect.height);
                            if (newHeight != fromBBox.height) {
                                IlvRect newRect = new IlvRect(fromBBox);
                                newRect.height = newHeight;

                                // When shrinking, reply ends move first and the resize follows;
                                // when growing, the order is the reverse.
                                moveReturnLinkConnectionPoints(fromEO, allMovingGraphicsSet, 
                                                               newRect.x + newRect.width - fromBBox.x - fromBBox.width,
                                                               newRect.y + newRect.height - fromBBox.y - fromBBox.height);

                                ManagerUtil.getManager(fromEO).applyToObject(fromEO, 
                                                             new IlvApplyObject() {
                                    public void apply(IlvGraphic ilvGraphic, Object object) {                            
                                        ilvGraphic.resize(fromBBox.width, newHeight);
                                    }
                                }, null, true);

                                postTranslateExpandAffected(fromEO, allMovingGraphicsSet);
                        
                            }
                        }
                    }

                    // The caller's lifeline is validated whether or not its height changed.
                    LifelineShape fromEOLifeline = fromEO.getLifeline();
                    fromEOLifeline.validateSubObjects();
               
                } else if (allMovingGraphicsSet.contains(from) && !"reply".equals(messageSort)) {
                    postTranslateExpandAffected(fromEO, allMovingGraphicsSet);
                } 
            }

        }

    }


    /**
     * Called after translation of a graphic to do other things necessary after translation
     * @param g the graphic that was translated
     * @param allMovingGraphicsSet the set of graphics moving as a result of the user 
     * gesture
     */
    private void postTranslateMoveLinkConnections(final IlvGraphic g, 
                                                 final Set<IlvGraphic> allMovingGraphicsSet, 
                                                 final float dx, 
                                                 final float dy) {
        // Keeps synchronous, non-reply calls into g horizontal. When g moves by dy, the source end
        // on each calling occurrence that is not moving moves by the same dy. Creation executions
        // of a moving lifeline are left to that lifeline. The reply links from g are then shifted
        // as well.
        Set<MessageLinkImage> messages = getMessagesTo(g);
        for (final MessageLinkImage link : messages) {
            String messageSort = link.getMessageSort();
            IlvGraphic from = link.getFrom();
            if (!link.isSynchronous() || "reply".equals(messageSort)) {
                // skip non synchronous links and reply links
                continue;
            }
            if (!allMovingGraphicsSet.contains(from)) {
                // connected EOs need to move
                if (from instanceof  ExecutionOccurrenceShape) {
                    ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) from;
                    if (fromEO.isCreationExecution() && allMovingGraphicsSet.contains(fromEO.getLifeline())) {
                        // handled
                        continue;
                    }
                    
                    // eolink needs to move
                    IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
                    try {

                        // The source end is reconnected inside the link's transforming manager, so
                        // the new point is in that manager's coordinates.
                        ManagerUtil.performAction(linkMgr, new ManagerAction() {
                                public Object performAction(IlvManager mgr) throws Exception {
                                    GraphicConnector gc = 
                                        GraphicConnector.findOrCreateConnector(link.getFrom());
                                    IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                                    IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                                    p.y = p.y + dy;
                                    gc.connectLink(link, p, true, (IlvTransformer) null);

                                    // if the link was not being moved we need to maintain the co-linear property
                                    if (!allMovingGraphicsSet.contains(link)) {
                                        IlvPoint[] points = link.getLinkPoints(null);
                                        // With four points (start, two bends, end), copying each
                                        // end's y onto its neighbouring bend keeps the first and
                                        // last segments horizontal. Example: start now at 120 and
                                        // end at 150 give bend y values of 120 and 150.
                                        if (points.length == 4) {
                                            points[1].y = points[0].y;
                                            points[2].y = points[3].y;
                                            // Writes the two bends, starting at index 1, back onto
                                            // the link.
                                            link.setIntermediateLinkPoints(points, 1, 2);
                                        }
                                    }
                                    return Boolean.TRUE;
                                }
                            }, 
                        0x09);
                    } catch (Throwable t) {
                        FeedbackManager.reportException(t);
                    }
                }
            }
            
        }
        if (g instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
            // Reply links leaving a moved occurrence follow it by the same dx and dy.
            moveReturnLinkConnectionPoints(eo, allMovingGraphicsSet, dx, dy);
        }
    }
    

    /**
     * Called after translation of a graphic to do other things necessary after translation
     * @param graphic the graphic that was just translated
     * @param allMovingGraphicsSet the set of graphics to move as a result of the user action.
     * @param dx 
     * @param dy 
     */
    private void postTranslateGraphic(final IlvGraphic graphic, 
                                     final Set<IlvGraphic> allMovingGraphicsSet, 
                                     float dx, 
                                     float dy) {
        if (graphic instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
            LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
            
            // Descendants and their parent links are translated by the same offset through the
            // lifeline's applyToObject. Any that are already in the moving set are skipped,
            // because they get their own translate.
            if (!eo.getEOChildren().isEmpty()) {
                // translate all the children
                HashSet<IlvGraphic> allchildren = new HashSet<IlvGraphic>();
                // All descendants and their parent links are collected; they are translated
                // without going through translateGraphic.
                getAllChildren(lifeline, eo, allchildren);
                if (!allchildren.isEmpty()) {
                    for (final IlvGraphic g: allchildren) {
                        if (!allMovingGraphicsSet.contains(g)) {
                            lifeline.applyToObject(g, new IlvApplyObject() {
                                public void apply(IlvGraphic ilvGraphic, Object object) {
                                    ilvGraphic.translate(dx, dy);
                                }
                            }, null, true);
                            
                        }
                    }
                }
            }
        }
        
        if (graphic instanceof ExecutionOccurrenceShape || graphic instanceof LifelineShape) {
            // Moving down: callers are expanded first, then link ends follow. Moving up, or with
            // dy of 0, link ends move first and the expansion (which may shrink callers) runs
            // after.
            if (dy > 0) {
                postTranslateExpandAffected(graphic, allMovingGraphicsSet);
                postTranslateMoveLinkConnections(graphic, allMovingGraphicsSet, dx, dy);
            } else {
                // moving back
                postTranslateMoveLinkConnections(graphic, allMovingGraphicsSet, dx, dy);
                postTranslateExpandAffected(graphic, allMovingGraphicsSet);
            }
        }
      
        // Only a lifeline with a vertical offset goes through the resize logic; purely horizontal
        // lifeline moves skip it.
        if (graphic instanceof LifelineShape && dy != 0) {
            translateLifelineVertically((LifelineShape) graphic, dy, allMovingGraphicsSet);
        }

        // fix the link connections to the return messages
        fixReturnMessages(allMovingGraphicsSet);


    }


    /**
     * Collects an occurrence and, transitively, every occurrence that calls it through a non-reply
     * message. Asynchronous callers are included. A sender that is not an occurrence ends that
     * branch, and the membership check stops cycles.
     */
    private void getMessagesToNodeChain(IlvGraphic currentNode, 
                                        final Set<IlvGraphic> allNodes) {
        if (allNodes.contains(currentNode)) {
            return;
        } else if (currentNode instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) currentNode;
            allNodes.add(eo);

            // follow the callers of this eo
            LifelineShape lifeline = eo.getLifeline();
            Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
            for (MessageLinkImage link : messages){
                // skip reply messages
                String messageSort = link.getMessageSort();
                if ("reply".equals(messageSort)) {
                    continue;
                }
                getMessagesToNodeChain(link.getFrom(), allNodes);
            }
        }
    }
    /**
     * Translate the lifeline vertically and all connected objects.
     * @param lifeline
     * @param dy
     * @param allMovingGraphicsSet
     */
    private void translateLifelineVertically(final LifelineShape lifeline, float dy, final Set<IlvGraphic> allMovingGraphicsSet) {

        // Moving the lifeline down by dy shortens it by the same amount, and its contents are
        // translated by ody in its own coordinates so they stay where they were on the diagram.
        // Example: dy 30 gives ody -30, and the height drops by 30.
        float ody = -1 * dy; // opposite dy
        final IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(lifeline);
        IlvRect r = new IlvRect(lifeline.boundingBox(null));
        
        DimensionFloat minSize = lifeline.getMinimumSize(new DimensionFloat());             
        IlvRect headerBBox = lifeline.getHeaderBoundingBox(null);
        
        // Without a creation occurrence, the header band used as the upper limit for content is
        // extended by a fixed margin.
        if (lifeline.getCreationOccurrence() == null) {
            headerBBox.height = headerBBox.height + 23.0F;
        }


        boolean isAtMinSize = false;
        float fromdy = 0;
        // Clamp against the minimum height. Example: height 200, minimum 150, dy 80 gives 120,
        // below 150. Since 200 exceeds 150, ody becomes -50 and fromdy becomes 30: the lifeline
        // shrinks only 50 and the remaining 30 moves dependent nodes. At or below the minimum,
        // isAtMinSize is set and no resize happens.
        if (r.height + ody < minSize.height) {
            if (r.height > minSize.height) {
                ody = minSize.height - r.height;
                fromdy = dy + ody;
            } else {
                isAtMinSize = true;
            }
        }

        // minToY tracks the highest top among content that will shift. It starts at the lowest
        // possible value, the header's y plus the full height.
        float minToY = headerBBox.y + r.height;



        final HashSet<IlvGraphic> allMovingNodes = new HashSet<IlvGraphic>();
        final HashSet<IlvGraphic> depMoveNodes = new HashSet<IlvGraphic>();
        // we only need eo moving nodes for post translation
        final HashSet<IlvGraphic> eoMoveNodes = new HashSet<IlvGraphic>(); 

        // get the nodes that are potentially affected
        // Resizing lifeline should not move the nodes that it is connected
        // to in the vertical direction.
        // e.g.
        // 1) Resizing lifeline1 should not effect lifeline2
        // 2) Resizing could result into resizing of callee but the caller is ignored.
        // 3) Resizing could result into moving of caller but the callee is ignored.
        // 4) Resizing could result into moving other eo connected to the moving eo on its lifeline
        // 5) Exception: creation message callee should move

        final HashSet<IlvGraphic> creationNodes = new HashSet<IlvGraphic>(); 
        // The creator and its callers are placed in depMoveNodes so that getConnectedGraphics
        // below stops at them. They are removed again after the loop, so the creation chain itself
        // is never moved as a dependent.
        MessageLinkImage creationMessage = lifeline.getCreationMessage();
        if (creationMessage != null) {
            IlvGraphic creator = creationMessage.getFrom();
            getMessagesToNodeChain(creator, creationNodes);
            depMoveNodes.addAll(creationNodes);
        }



        // Inter-graph links cross this lifeline's boundary. For each message, the end on this
        // lifeline shifts with the resize unless it or one of its callers is already moving. The
        // graphics connected to the far end then become dependents.
        IlvGraphicEnumeration links = lifeline.getExternalInterGraphLinks();
        while (links.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage) links.nextElement();
            if (!(link instanceof MessageLinkImage)) {
                continue;
            }

            final IlvGraphic fromNode = link.getFrom();
            final IlvGraphic toNode = link.getTo();

            if (lifeline.isNode(toNode) && !allMovingGraphicsSet.contains(toNode) && 
                !containsCaller(allMovingGraphicsSet, toNode)) {
                allMovingNodes.add(toNode);
                eoMoveNodes.add(toNode);
                if (!allMovingGraphicsSet.contains(fromNode) && 
                    !containsCaller(allMovingGraphicsSet, fromNode)) {
                    // add toNode so the link doesn't do a recursive lookup
                    depMoveNodes.add(toNode);
                    getConnectedGraphics(fromNode, depMoveNodes, allMovingGraphicsSet);
                    depMoveNodes.remove(toNode);
                }
                // Both ends here are treated as occurrences. A creation execution is dropped from
                // the moving sets and does not lower minToY, but its far-end graphics collected
                // above stay in depMoveNodes.
                if (((ExecutionOccurrenceShape) toNode).isCreationExecution()) {
                    allMovingNodes.remove(toNode);
                    eoMoveNodes.remove(toNode);
                    continue;
                }
                IlvRect toNodeBBox = toNode.boundingBox(null);
                minToY = Math.min(minToY, toNodeBBox.y);

            } else if (lifeline.isNode(fromNode) && !allMovingGraphicsSet.contains(fromNode) && 
                       !containsCaller(allMovingGraphicsSet, fromNode)) {
                allMovingNodes.add(fromNode);
                eoMoveNodes.add(fromNode);
                if (!allMovingGraphicsSet.contains(toNode) && 
                    !containsCaller(allMovingGraphicsSet, toNode)) {
                    // add fromNode so the link doesn't do a recursive lookup
                    depMoveNodes.add(fromNode);
                    getConnectedGraphics(toNode, depMoveNodes, allMovingGraphicsSet);
                    depMoveNodes.remove(fromNode);
                }
                if (((ExecutionOccurrenceShape) fromNode).isCreationExecution()) {
                    allMovingNodes.remove(fromNode);
                    eoMoveNodes.remove(fromNode);
                    continue;
                }
                IlvRect fromNodeBBox = fromNode.boundingBox(null);
                minToY = Math.min(minToY, fromNodeBBox.y);

            } 


        }

        // the creation chain is not moved with the other dependent nodes
        if (!creationNodes.isEmpty()) {
            depMoveNodes.removeAll(creationNodes);
        }

        // allMovingNodes (nodes on this lifeline plus dependents) is passed as the moving set to
        // translateGraphic, so these graphics do not drag one another twice.
        allMovingNodes.addAll(depMoveNodes);
        
        // handle internal nodes
        final HashSet<IlvGraphic> nonMovingEOs = new HashSet<IlvGraphic>();
        
        // Occurrences the user is not moving shift with the content and count toward minToY.
        // Occurrences the user is moving whose callers are not moving go into nonMovingEOs, which
        // later gets its link connections fixed. The creation execution object is always added
        // there.
        Set<IlvGraphic> objects = lifeline.getLifelineObjects();
        for (IlvGraphic g : objects) {
            if (g instanceof ExecutionOccurrenceShape) {
                ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
                if (!allMovingGraphicsSet.contains(eo)) {
                    IlvRect bbox = eo.boundingBox(null);
                    // we only care about the upward direction
                    minToY = Math.min(minToY, bbox.y);
                    allMovingNodes.add(eo);
                    eoMoveNodes.add(eo);
                } else if (!containsCaller(allMovingGraphicsSet, eo)){
                    nonMovingEOs.add(eo);
                }
            }
        }
        IlvGraphic creationEO = lifeline.getObject("LifelineShape.CREATION_EXECUTION_OCCURRENCE");
        if (creationEO != null) {
            nonMovingEOs.add(creationEO);
        }

        // At minimum size the lifeline is not resized. Dependents are moved by -ody, which equals
        // dy, and then calls into this lifeline's shifting occurrences that are not dependents
        // have their link ends adjusted by dy.
        if (isAtMinSize) {
            // find all the nodes that are connected that are not moving because of
            // the user interaction

            // move the EO objects before other objects
            for (int i = 0; i < 2; i ++) {
                for (final IlvGraphic node: depMoveNodes) {
                    if ( i == 0 && node instanceof ExecutionOccurrenceShape ||
                        i == 1 && !(node instanceof ExecutionOccurrenceShape) ) {
                        ManagerUtil.getManager(node).applyToObject(node, 
                                                            new IlvApplyObject() {
                            public void apply(IlvGraphic ilvGraphic, Object object) {
                           
                                translateGraphic(ilvGraphic, allMovingNodes, 0, (Float) object);
                            }
                        }, (-1) * ody, true);
                    }
                }
            }

            for (final IlvGraphic node: eoMoveNodes) {
                if (!depMoveNodes.contains(node)) {
                    postTranslateMoveLinkConnections(node, allMovingNodes, 0, dy);
                }
            }

        } else {
            // Stops content from rising into the header. Example: header bottom 60, minToY 70, ody
            // -30 gives 40, which is below 60. tody is 20, so the lifeline's nodes move down 20
            // and the dependents receive the same extra 20 through fromdy.
            if (minToY + ody < headerBBox.y + headerBBox.height) {
                float tody = headerBBox.y + headerBBox.height - (minToY + ody);
                fromdy = fromdy + tody;
                // we need to move all nodes that are moving towards
                // the lifeline.
                for (final IlvGraphic node: eoMoveNodes) {
                    ManagerUtil.getManager(node).applyToObject(node, 
                                                        new IlvApplyObject() {
                        public void apply(IlvGraphic ilvGraphic, Object object) {
                            translateGraphic(ilvGraphic, allMovingNodes, 0, (Float) object);
                        }
                    }, tody, true);
                }
            }

            // Dependents move by the part of dy the lifeline could not absorb plus any header
            // correction, occurrences first as in the other branch.
            if (fromdy != 0 ) {
                // move the EO objects before other objects
                for (int i = 0; i < 2; i ++) {
                    for (final IlvGraphic node: depMoveNodes) {
                        if ( i == 0 && node instanceof ExecutionOccurrenceShape ||
                            i == 1 && !(node instanceof ExecutionOccurrenceShape) ) {
                            ManagerUtil.getManager(node).applyToObject(node, 
                                                                new IlvApplyObject() {
                                public void apply(IlvGraphic ilvGraphic, Object object) {                           
                                    translateGraphic(ilvGraphic, allMovingNodes, 0, (Float) object);
                                }
                            }, fromdy, true);
                        }
                    }
                }
            }

            // The lifeline grows before its contents shift when moving up, and shrinks after they
            // shift when moving down. dy is never 0 here, because the only call site checks it.
            r.height = r.height + ody;
            if (dy < 0) {
                grapher.applyToObject(lifeline, new IlvApplyObject() {
                    public void apply(IlvGraphic ilvGraphic, Object object) {
                        // translate within the coordinate system of the manager
                        // makes undo/redo work

                        ilvGraphic.moveResize(r);
                    }
                }, null, true);
            }

            // fix link connections going up

            // translate all the links going to the lifelines to the new places
            // doesn't need to be recursive because of MoveManager rules.

            for (IlvGraphic g : objects) {
                // Contents shift by ody by default. Objects the user is moving get the full -dy
                // instead, since their own translate already applied dy without the clamp.
                float gdy = ody;

                if (allMovingGraphicsSet.contains(g)) {
                    gdy = dy * -1;
                }

                if (g instanceof MessageLinkImage) {
                    MessageLinkImage link = (MessageLinkImage) g;
                    IlvGraphic from = link.getFrom();
                    // A message is shifted only when its sender is neither moving nor the creation
                    // execution; otherwise the sender's own handling positions it.
                    if (!allMovingGraphicsSet.contains(from) && from != creationEO) {
                        // only move the links that are not going to be moved
                        // by a MoveManager allMovingGraphicsSet.contains(link)
                        // doesn't do enough
                        lifeline.applyToObject(g, new IlvApplyObject() {
                            public void apply(IlvGraphic ilvGraphic, Object object) {
                                ilvGraphic.translate(0, (Float) object);
                            }
                        }, gdy, true);
                    }
                } else if (g instanceof ExecutionOccurrenceShape &&  !allMovingGraphicsSet.contains(g) && 
                           !containsCaller(allMovingGraphicsSet, g)) {
                    // only translate the EOs that are not recursive objects
                    // we otherwise see double translations.
                    lifeline.applyToObject(g, new IlvApplyObject() {
                        public void apply(IlvGraphic ilvGraphic, Object object) {
                            ilvGraphic.translate(0, (Float) object);
                        }
                    }, gdy, true);
                }
            }

            if (dy > 0) {
                grapher.applyToObject(lifeline, new IlvApplyObject() {
                    public void apply(IlvGraphic ilvGraphic, Object object) {
                        ilvGraphic.moveResize(r);
                    }
                }, null, true);

            }


            // fix link connections going down
            HashSet<IlvGraphic> fixLinkEOs = new HashSet<IlvGraphic>();
            // The user-moved occurrences inside this lifeline get the same expand and link-move
            // steps as postTranslateGraphic, ordered by direction. They and all their ancestors
            // are then queued for cross-manager link alignment.
            for (IlvGraphic node: nonMovingEOs) {
                ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) node;
                
                if (dy > 0) {
                    postTranslateExpandAffected(eo, allMovingGraphicsSet);
                    postTranslateMoveLinkConnections(eo, allMovingGraphicsSet, 0, dy);
                } else {
                    // moving back
                    postTranslateMoveLinkConnections(eo, allMovingGraphicsSet, 0, dy);
                    postTranslateExpandAffected(eo, allMovingGraphicsSet);
                }

                fixLinkEOs.add(eo);
                ExecutionOccurrenceShape parentEO = eo.getEOParent();
                while (parentEO != null) {
                    fixLinkEOs.add(parentEO);
                    parentEO = parentEO.getEOParent();
                }
                          
            }



            // The user's moving set is merged in so that expansion and reply re-snapping treat
            // both groups as moving. Every non-link graphic is then expanded once more.
            allMovingNodes.addAll(allMovingGraphicsSet);
            for (IlvGraphic g : allMovingNodes) {
                if (!(g instanceof MessageLinkImage)) {
                    postTranslateExpandAffected(g, allMovingNodes);
                }
            }

            // fix the link connections to the return messages
            fixReturnMessages(allMovingNodes);
            
            
            // For each queued occurrence, synchronous non-reply calls arriving from another
            // manager get their source y set to the target end's y, and replies leaving it to
            // another manager get their target y set to the source end's y. Each point is carried
            // by t1.apply, then t2.inverse, from one manager's space through the top manager into
            // the other's.
            for (IlvGraphic eo : fixLinkEOs) {
                if ((eo instanceof MessageLinkImage)) {
                    continue;
                }
                if (eo instanceof ExecutionOccurrenceShape) {
                    final ExecutionOccurrenceShape toEO =  (ExecutionOccurrenceShape) eo;
                    Set<MessageLinkImage> toMessages = toEO.getLifeline().getMessagesTo(toEO);
                    if (!toMessages.isEmpty()) {
                        IlvManager mgr1 = ManagerUtil.getManager(toEO);
                        final IlvManager topMgr = ManagerUtil.getTopManager(toEO);
                        final IlvTransformer t1 = 
                            ManagerUtil.getConversionTransformer(topMgr, mgr1);

                        for (final MessageLinkImage toLink : toMessages) {
                            if (toLink.isSynchronous()) {
                                String toMessageType = toLink.getMessageSort();
                                if (!"reply".equals(toMessageType)) {
                                    final IlvGraphic fromEO = toLink.getFrom();
                                    
                                    final IlvManager mgr2 = ManagerUtil.getManager(fromEO);

                                    // Links whose ends share a manager need no conversion and are
                                    // not touched.
                                    if (mgr1 != mgr2) {

                                        // link and from are in different managers so we need to
                                        // do this translation
                                        ManagerUtil.getManager(toLink).applyToObject(toLink, 
                                                                                     new IlvApplyObject() {
                                            public void apply(IlvGraphic ilvGraphic, Object object) {
                                                IlvLinkConnector lc1 = 
                                                    IlvLinkConnector.Get(toLink, false);
                                                IlvPoint p1 = 
                                                    new IlvPoint(lc1.getConnectionPoint(toLink, false, null));

                                                IlvTransformer t2 = 
                                                    ManagerUtil.getConversionTransformer(topMgr, mgr2);

                                                t1.apply(p1);
                                                t2.inverse(p1);
                                                
                                                IlvLinkConnector lc2 = 
                                                    IlvLinkConnector.Get(toLink, true);

                                                IlvPoint p2 = 
                                                    new IlvPoint(lc2.getConnectionPoint(toLink, true, null));
                                                // Only y is copied; the source end keeps its own x,
                                                // so only the vertical alignment changes.
                                                p2.y = p1.y;

                                                
                                                GraphicConnector gc = 
                                                    GraphicConnector.findOrCreateConnector(fromEO);
                                                gc.connectLink(toLink, p2, true, (IlvTransformer) null);
                                            }
                                        }, null, true);
                                    }
                                }
                            }
                        }
                    }
                }

                if (eo instanceof ExecutionOccurrenceShape) {
                    final ExecutionOccurrenceShape fromEO =  (ExecutionOccurrenceShape) eo;
                    Set<MessageLinkImage> fromMessages = fromEO.getLifeline().getMessagesFrom(fromEO);
                    if (!fromMessages.isEmpty()) {
                        IlvManager mgr1 = ManagerUtil.getManager(fromEO);
                        final IlvManager topMgr = ManagerUtil.getTopManager(fromEO);
                        final IlvTransformer t1 = 
                            ManagerUtil.getConversionTransformer(topMgr, mgr1);

                        for (final MessageLinkImage fromLink : fromMessages) {
                            if (fromLink.isSynchronous()) {
                                String fromMessageType = fromLink.getMessageSort();
                                if ("reply".equals(fromMessageType)) {
                                    final IlvGraphic toEO = fromLink.getTo();
                                    
                                    final IlvManager mgr2 = ManagerUtil.getManager(toEO);

                                    if (mgr1 != mgr2) {

                                        // link and from are in different managers so we need to
                                        // do this translation
                                        ManagerUtil.getManager(fromLink).applyToObject(fromLink, 
                                                                                     new IlvApplyObject() {
                                            public void apply(IlvGraphic ilvGraphic, Object object) {
                                                IlvLinkConnector lc1 = 
                                                    IlvLinkConnector.Get(fromLink, true);
                                                IlvPoint p1 = 
                                                    new IlvPoint(lc1.getConnectionPoint(fromLink, true, null));

                                                IlvTransformer t2 = 
                                                    ManagerUtil.getConversionTransformer(topMgr, mgr2);

                                                t1.apply(p1);
                                                t2.inverse(p1);
                                                
                                                IlvLinkConnector lc2 = 
                                                    IlvLinkConnector.Get(fromLink, false);

                                                IlvPoint p2 = 
                                                    new IlvPoint(lc2.getConnectionPoint(fromLink, false, null));
                                                // Only y is copied here too, so the reply's target
                                                // end stays at its own x on the caller.
                                                p2.y = p1.y;


                                                
                                                
                                                GraphicConnector gc = 
                                                    GraphicConnector.findOrCreateConnector(toEO);
                                                gc.connectLink(fromLink, p2, false, (IlvTransformer) null);
                                            }
                                        }, null, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }



    /**
     * For every moving occurrence, or the creation occurrence of a moving lifeline, each
     * synchronous reply leaving it to another manager is re-anchored. The source end snaps to the
     * occurrence's bottom, and the target end gets the same y converted into the target's manager.
     * Example: an occurrence at y 100 with height 50 starts its reply at 150.
     */
    private void fixReturnMessages(Set<IlvGraphic> allMovingGraphics) {
        for (IlvGraphic g : allMovingGraphics) {
            IlvGraphic eo = g;
            if (eo instanceof LifelineShape) {
                eo = ((LifelineShape) eo).getCreationOccurrence();
            }
            if (eo != null && eo instanceof ExecutionOccurrenceShape) {
                final ExecutionOccurrenceShape fromEO =  (ExecutionOccurrenceShape) eo;
                Set<MessageLinkImage> fromMessages = fromEO.getLifeline().getMessagesFrom(fromEO);
                if (!fromMessages.isEmpty()) {
                    IlvManager mgr1 = ManagerUtil.getManager(fromEO);
                    final IlvManager topMgr = ManagerUtil.getTopManager(fromEO);
                    final IlvTransformer t1 = 
                        ManagerUtil.getConversionTransformer(topMgr, mgr1);

                    for (final MessageLinkImage fromLink : fromMessages) {
                        if (fromLink.isSynchronous()) {
                            String fromMessageType = fromLink.getMessageSort();
                            if ("reply".equals(fromMessageType)) {
                                final IlvGraphic toEO = fromLink.getTo();
                                    
                                final IlvManager mgr2 = ManagerUtil.getManager(toEO);

                                if (mgr1 != mgr2) {

                                    // link and from are in different managers so we need to
                                    // do this translation
                                    ManagerUtil.getManager(fromLink).applyToObject(fromLink, 
                                                                                 new IlvApplyObject() {
                                        public void apply(IlvGraphic ilvGraphic, Object object) {
                                            IlvLinkConnector lc1 = 
                                                IlvLinkConnector.Get(fromLink, true);
                                            IlvPoint p1 = 
                                                new IlvPoint(lc1.getConnectionPoint(fromLink, true, null));
                                            IlvRect fromBBox = fromEO.boundingBox(null);
                                            // The start is placed at the occurrence's bottom edge,
                                            // not at its previous connection point.
                                            p1.y = fromBBox.y + fromBBox.height;
                                            GraphicConnector gc = 
                                                GraphicConnector.findOrCreateConnector(fromEO);
                                            gc.connectLink(fromLink, p1, true, (IlvTransformer) null);


                                            
                                            IlvTransformer t2 = 
                                                ManagerUtil.getConversionTransformer(topMgr, mgr2);

                                            // p1 already holds the new bottom y, so the target end
                                            // follows the re-anchored start rather than its old
                                            // position.
                                            t1.apply(p1);
                                            t2.inverse(p1);
                                                
                                            IlvLinkConnector lc2 = 
                                                IlvLinkConnector.Get(fromLink, false);

                                            IlvPoint p2 = 
                                                new IlvPoint(lc2.getConnectionPoint(fromLink, false, null));
                                            p2.y = p1.y;


                                                
                                                
                                            gc = 
                                                GraphicConnector.findOrCreateConnector(toEO);
                                            gc.connectLink(fromLink, p2, false, (IlvTransformer) null);
                                        }
                                    }, null, true);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Collects every descendant occurrence together with its parent link. A child without a parent
     * link is skipped with its whole subtree. add returning false stops a child from being walked
     * twice.
     */
    private void getAllChildren(LifelineShape lifeline, ExecutionOccurrenceShape eo, Set<IlvGraphic> allchildren) {

        List<ExecutionOccurrenceShape> children = eo.getEOChildren();
        for (ExecutionOccurrenceShape child : children) {
            IlvLinkImage eolink = lifeline.getEOParentLink(child);
            if (eolink != null && allchildren.add(child)) {
                allchildren.add(eolink);
                getAllChildren(lifeline, child, allchildren);
            }
        }
    }

    /**
     * Returns a fresh, mutable set of message links leaving g in g's manager, so callers may add
     * to it. g's manager must be an IlvGrapher for the cast to hold.
     */
    private static Set<MessageLinkImage> getMessagesFrom(IlvGraphic g) {
        HashSet<MessageLinkImage> messages = new HashSet<MessageLinkImage>();
        IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(g);
        IlvGraphicEnumeration links = grapher.getLinksFrom(g);
        while (links.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage) links.nextElement();
            if (link instanceof MessageLinkImage) {
                messages.add((MessageLinkImage) link);
            }
        }
        return messages;
    }

    /**
     * Same as getMessagesFrom for incoming links. The returned set is new on each call, which is
     * why callers can add the creation message to it.
     */
    private static Set<MessageLinkImage> getMessagesTo(IlvGraphic g) {
        HashSet<MessageLinkImage> messages = new HashSet<MessageLinkImage>();

        IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(g);
        IlvGraphicEnumeration links = grapher.getLinksTo(g);
        while (links.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage) links.nextElement();
            if (link instanceof MessageLinkImage) {
                messages.add((MessageLinkImage) link);
            }
        }
        return messages;
    }
   
}
