package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.Context;
import oracle.ide.feedback.FeedbackManager;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.mof.naming.QualifiedNameBuilder;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.metamodel.Comment;
import oracle.uml.v2.metamodel.Element;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.InteractionFragment;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageEnd;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.metamodel.Property;
import oracle.uml.v2.metamodel.UMLPackage;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * A collection of utility methods for Sequence Diagrams
 *
 */
public class SequenceDiagramUtils
{

    /**
     * Update the ordered list of fragments contained in the Interaction.
     * 
     * @param g a lifeline, message or execution occurrence graphic of the interaction
     */
    public static void updateInteractionFragments(IlvGraphic g) {
    	final ModelerContext modelerContext = ModelerContext.getContext(g);
    
    	FacilityObject interactionFO = null;
    	// Any failure while resolving the element leaves interactionFO null, so the method
    	// silently does nothing. Only lifeline, message and execution graphics are resolved; any
    	// other graphic also returns here.
    	try {
    		ElementReference ref = ElementReferenceManager.getElementReference(g);
    		if (ref != null) {
    			Object element = ref.get(modelerContext.getIdeContext());
    			if (element != null) {
    				if (g instanceof LifelineShape)
    					interactionFO =
    							(FacilityObject) ((FacilityObject) element)
    									.get(Lifeline.INTERACTION);
    				else if (g instanceof MessageLinkImage)
    					interactionFO =
    							(FacilityObject) ((FacilityObject) element)
    									.get(Message.INTERACTION);
    				else if (g instanceof ExecutionOccurrenceShape)
    					interactionFO =
    							(FacilityObject) ((FacilityObject) element)
    									.get(InteractionFragment.ENCLOSING_INTERACTION);
    			}
    		}
    	} catch (Throwable t) {}
    
    	if (interactionFO == null)
    		return;
    
    	final LinkedList<FacilityObject> sequence =
    			getInteractionSequence(modelerContext, interactionFO);
    
    	// Rebuild ordered list if real fragments changed
    	if (!sequence.isEmpty()) {
    		int newCount = 0;
    		boolean isDifferent = false;
    		ListSet<? extends FacilityObject> existingFragments =
    				(ListSet<? extends FacilityObject>) interactionFO
    						.get(Interaction.FRAGMENT);
    
    		for (FacilityObject fo : sequence) {
    			if (((DynamicClass) fo.get(MOFObject.META_CLASS))
    					.isTypeOf(InteractionFragment.ELEMENT$)) {
    				if (newCount >= existingFragments.size()
    						|| !fo.equals(existingFragments.get(newCount)))
    					isDifferent = true;
    				newCount++;
    			}
    		}
    		// Rebuild only when the order differs and the fragment count is unchanged. Clearing
    		// the list and re-adding only what the walk produced would drop any fragment the walk
    		// missed, such as one whose graphic is absent. For example, existing [A,B,C] walked as
    		// C,A,B is rebuilt, but a walk yielding only two fragments leaves the model alone.
    		if (!isDifferent || newCount != existingFragments.size())
    			return;
    
    		final Transaction trans = interactionFO.getFacility().startTransaction();
    		try {
    			ElementReferenceFactory erf =
    					(ElementReferenceFactory) modelerContext
    							.getExtension(ElementReferenceFactory.class);
    			HashSet<ElementReference> updatedRefs =
    					new HashSet<ElementReference>(sequence.size());
    
    			TransactionObject interactionTO = trans.getTransactionObject(interactionFO);
    			List<TransactionObject> ownedFragments =
    					(List<TransactionObject>) interactionTO.get(Interaction.FRAGMENT);
    			ownedFragments.clear();
    
    			for (FacilityObject fo : sequence) {
    				if (((DynamicClass) fo.get(MOFObject.META_CLASS))
    						.isTypeOf(InteractionFragment.ELEMENT$))
    					ownedFragments.add(trans.getTransactionObject(fo));
    				if (((DynamicClass) fo.get(MOFObject.META_CLASS))
    						.isTypeOf(Message.ELEMENT$)
    						|| ((DynamicClass) fo.get(MOFObject.META_CLASS))
    								.isTypeOf(ExecutionSpecification.ELEMENT$)) {
    					// Messages and execution specs are collected so one semantic-change event
    					// can announce their renamed ends after the commit.
    					updatedRefs.add(erf.createFromElement(fo));
    				}
    			}
    
    			// Execution specs are numbered 10, 20, 30 in fragment order, giving names such as
    			// "20_execspec", "20_start" and "20_finish". getOccurrenceName derives the same
    			// number as position times ten, so the two must keep the same step.
    			int especCount = 0;
    
    			for (TransactionObject to : ownedFragments) {
    				if (((DynamicClass) to.get(MOFObject.META_CLASS))
    						.isTypeOf(ExecutionSpecification.ELEMENT$)) {
    					especCount += 10;
    					to.set(NamedElement.NAME,
    							Integer.toString(especCount) + "_execspec"); //$NON-NLS-1$
    					TransactionObject tmp =
    							(TransactionObject) to
    									.get(ExecutionSpecification.START);
    					if (tmp != null)
    						tmp.set(NamedElement.NAME,
    								Integer.toString(especCount) + "_start"); //$NON-NLS-1$
    					tmp = (TransactionObject) to.get(ExecutionSpecification.FINISH);
    					if (tmp != null)
    						tmp.set(NamedElement.NAME,
    								Integer.toString(especCount) + "_finish"); //$NON-NLS-1$
    				}
    			}
    
    			List<TransactionObject> messages =
    					(List<TransactionObject>) interactionTO.get(Interaction.MESSAGE);
    
    			// A blank message name is replaced first, so the derived "_send" and "_receive"
    			// names are built from a real name.
    			for (TransactionObject to : messages) {
    				String messageName = (String) to.get(Message.NAME);
    				if (messageName == null
    						|| messageName.trim().length() == 0) {
    					messageName =
    							MessageSemanticModelCreator
    									.getUniqueMessageName(interactionTO);
    					to.set(Message.NAME, messageName);
    				}
    				TransactionObject tmp = (TransactionObject) to.get(Message.SEND_EVENT);
    				if (tmp != null)
    					tmp.set(NamedElement.NAME, messageName + "_send"); //$NON-NLS-1$
    				tmp = (TransactionObject) to.get(Message.RECEIVE_EVENT);
    				if (tmp != null)
    					tmp.set(NamedElement.NAME, messageName + "_receive"); //$NON-NLS-1$
    			}
    
    			// Events are posted only after a successful commit. Any failure, including one in
    			// commit, rolls back and is reported instead.
    			trans.commit();
    
    			if (!updatedRefs.isEmpty()) {
    				MediationManager mm =
    						(MediationManager) modelerContext
    								.getExtension(MediationManager.class);
    				mm.postMediationEvents(new SimpleMediationEvent[] { new MediationEvent(
    						null, MediationManager.SEMANTIC_DESC_CHANGE, updatedRefs,
    						null) });
    			}
    		} catch (Throwable t) {
    			trans.rollback();
    			FeedbackManager.reportException(t);
    		}
    	}
    }

    /**
     * Produce the ordered list of fragments contained in the Interaction. the ordering is 
     *  determined by traversing messages in order and adding execution specs and
     *  occurrence specs as found.   
     * 
     * @param modelerContext
     * @param interactionFO
     */
    public static LinkedList<FacilityObject> getInteractionSequence(ModelerContext modelerContext, FacilityObject interactionFO) {
        LinkedList<FacilityObject> sequence = new LinkedList<FacilityObject>();

        ElementReferenceFactory erf =
                (ElementReferenceFactory) modelerContext
                        .getExtension(ElementReferenceFactory.class);

        ElementReferenceManager erm =
                (ElementReferenceManager) modelerContext
                        .getExtension(ElementReferenceManager.class);

        // get all messages and find ordering based on their graphics' y positions
        HashMap<ElementReference, IlvGraphic> graphicMap =
                new HashMap<ElementReference, IlvGraphic>();
        ListSet<? extends FacilityObject> messages =
                (ListSet<? extends FacilityObject>) interactionFO
                        .get(Interaction.MESSAGE);
        HashMap<ElementReference, Float> messageYMap =
                new HashMap<ElementReference, Float>(messages.size());
        for (FacilityObject message : messages) {
            ElementReference mref = erf.createFromElement(message);
            // Only the first graphic of each element is used. Elements without graphics are left
            // out of both maps and never reach the walk.
            Collection<IlvGraphic> messageGraphics =
                    (Collection<IlvGraphic>) erm.getGraphics(mref);
            if (messageGraphics != null && !messageGraphics.isEmpty()) {
                MessageLinkImage messageGraphic =
                        (MessageLinkImage) messageGraphics.iterator().next();
                graphicMap.put(mref, messageGraphic);
                IlvLinkConnector lc =
                        IlvLinkConnector.Get(messageGraphic, true);
                // Messages are ordered by the y of the link's start connection point.
                float y =
                        lc.getConnectionPoint(messageGraphic, true, null)
                                .y;
                messageYMap.put(mref, y);
            }
        }

        // get all execution specs that start an execution, and find
        //  their ordering based on graphic y
        ListSet<? extends FacilityObject> frags =
                (ListSet<? extends FacilityObject>) interactionFO
                        .get(Interaction.FRAGMENT);
        HashMap<ElementReference, Float> especYMap =
                new HashMap<ElementReference, Float>(frags.size());
        for (FacilityObject frag : frags) {
            if (((DynamicClass) frag.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$)) {
                ElementReference especRef = erf.createFromElement(frag);
                Collection<IlvGraphic> especGraphics =
                        (Collection<IlvGraphic>) erm.getGraphics(especRef);
                if (especGraphics != null && !especGraphics.isEmpty()) {
                    ExecutionOccurrenceShape especGraphic =
                            (ExecutionOccurrenceShape) especGraphics.iterator()
                                    .next();
                    graphicMap.put(especRef, especGraphic);
                    // Only root executions start a walk. These are not creation executions and
                    // have no incoming non-reply message. Others are reached through the message
                    // that triggers them, and creation executions are reached through the
                    // lifeline's creation message.
                    boolean isStartEO = !especGraphic.isCreationExecution();
                    LifelineShape lifeline = especGraphic.getLifeline();
                    Set<MessageLinkImage> messagesTo =
                            lifeline.getMessagesTo(especGraphic);
                    for (MessageLinkImage message : messagesTo)
                        if (!"reply".equals(message.getMessageSort())) //$NON-NLS-1$
                            isStartEO = false;
                    if (isStartEO) {
                        // The bounding box is copied, then converted into the top manager's
                        // coordinates, so y values from different lifelines can be compared.
                        IlvRect r = new IlvRect(especGraphic.boundingBox(null));
                        IlvTransformer t =
                                ManagerUtil
                                        .getConversionTransformer(ManagerUtil
                                                .getTopManager(lifeline),
                                                lifeline);
                        t.apply(r);
                        especYMap.put(especRef, r.y);
                    }
                }
            }
        }

        // With no root execution the sequence stays empty, and updateInteractionFragments then
        // changes nothing.
        if (!especYMap.isEmpty()) {
            LinkedList<ElementReference> sortedEspecs =
                    new LinkedList<ElementReference>(especYMap.keySet());
            Collections.sort(sortedEspecs, new Comparator<ElementReference>() {

                public int compare(ElementReference ref1, ElementReference ref2) {
                    return especYMap.get(ref1) <= especYMap.get(ref2) ? -1
                            : 1;
                }
            });

            for (ElementReference especRef : sortedEspecs)
                getSequenceFromRef(modelerContext, especRef, sequence, graphicMap,
                        messageYMap);
        }
        
        return sequence;
    }

    /**
     * Get order of iterations for occurrence fragments starting with an
     * execution specification. Once the execution specification has been found,
     * look for all the messages that send from this execution (these are sorted
     * based on graphic y). When there are no messages remaining, find the
     * finish of the execution specifications and add it.
     */
    private static void getSequenceFromRef(ModelerContext modelerContext, ElementReference currentRef, LinkedList<FacilityObject> sequence, HashMap<ElementReference, IlvGraphic> graphicMap, HashMap<ElementReference, Float> messageYMap) {
        // Emits, for an execution spec: the spec, its start, the receive events of its incoming
        // non-reply messages, each outgoing message in y order (recursively), its finish, then the
        // reply's receive event. For a message it emits the send event and the message, then
        // continues into the target execution unless the message is a reply.
        IlvGraphic currentGraphic = graphicMap.get(currentRef);
        if (currentGraphic instanceof ExecutionOccurrenceShape) {
            // found an execution specification. Look for all the messages with
            // the same lifeline as a source, sort them, and process them
            // recursively
            ExecutionOccurrenceShape eo =
                    (ExecutionOccurrenceShape) currentGraphic;
            LifelineShape lifeline = eo.getLifeline();
            MessageLinkImage replyMessage = null;
            Set<MessageLinkImage> messagesFrom =
                    lifeline.getMessagesFrom(eo);
            LinkedList<ElementReference> sortedMessages =
                    new LinkedList<ElementReference>();
            // Reply messages stay in sortedMessages so their send event and message are emitted by
            // the recursion. Their receive event is added only after this spec's finish. If
            // several replies leave this execution, only the last one seen is remembered.
            for (MessageLinkImage message : messagesFrom) {
                ElementReference mref =
                        ElementReferenceManager.getElementReference(message);
                if (mref != null) {
                	if ("reply".equals(message.getMessageSort())) //$NON-NLS-1$
                		replyMessage = message;
                	
                	sortedMessages.add(mref);
                }
            }

            Collections.sort(sortedMessages, 
            		new Comparator<ElementReference>() { 
            			public int compare(ElementReference ref1, ElementReference ref2) {
            				return messageYMap.get(ref1) <= messageYMap.get(ref2) ? -1 : 1;        					
            			}
            		});

            FacilityObject especFO =
                    (FacilityObject) currentRef.get(modelerContext.getIdeContext());
            sequence.add(especFO);
            sequence.add((FacilityObject) especFO
                            .get(ExecutionSpecification.START));
            Set<MessageLinkImage> messagesTo =
                    lifeline.getMessagesTo(eo);
            // A creation execution has no ordinary incoming trigger, so the creation message is
            // added to place its receive event right after the start.
            if (eo.isCreationExecution())
                messagesTo.add(lifeline
                        .getCreationMessage());
            for (MessageLinkImage message : messagesTo) {
                if (!"reply".equals(message.getMessageSort())) //$NON-NLS-1$
                {
                    ElementReference mref =
                            ElementReferenceManager
                                    .getElementReference(message);
                    FacilityObject fo =
                            (FacilityObject) mref.get(modelerContext.getIdeContext());
                    sequence.add((FacilityObject) fo
                            .get(Message.RECEIVE_EVENT));
                }
            }

            for (ElementReference mref : sortedMessages)
                getSequenceFromRef(modelerContext, mref, sequence, graphicMap,
                        messageYMap);

            sequence.add((FacilityObject) especFO.get(ExecutionSpecification.FINISH));
            if (replyMessage != null) {
                ElementReference mref =
                        ElementReferenceManager
                                .getElementReference(replyMessage);
                FacilityObject fo =
                        (FacilityObject) mref.get(modelerContext.getIdeContext());
                if (fo != null)
                    sequence.add((FacilityObject) fo
                            .get(Message.RECEIVE_EVENT));
            }
        } else if (currentGraphic instanceof MessageLinkImage) {
            final MessageLinkImage message =
                    (MessageLinkImage) currentGraphic;
            final FacilityObject fo =
                    (FacilityObject) currentRef.get(modelerContext.getIdeContext());
            sequence.add((FacilityObject) fo.get(Message.SEND_EVENT));
            sequence.add(fo);
            // A reply does not recurse, so the walk returns to the caller's execution instead of
            // entering it again.
            if (!"reply".equals(message.getMessageSort())) //$NON-NLS-1$
            {
                IlvGraphic toGraphic = message.getTo();
                // A message aimed at the lifeline itself, such as a creation message, continues
                // into that lifeline's creation occurrence.
                if (toGraphic instanceof LifelineShape)
                    toGraphic =
                            ((LifelineShape) toGraphic)
                                    .getCreationOccurrence();
                if (toGraphic != null) {
                    ElementReference toRef =
                            ElementReferenceManager
                                    .getElementReference(toGraphic);
                    getSequenceFromRef(modelerContext, toRef, sequence, graphicMap,
                            messageYMap);
                }
            }
        }
    }
    
    /**
     * Get the property for a lifeline, creating it in the interaction's
     * collaboration when the lifeline does not represent one yet.
     *   
     * @return the property represented by the lifeline
     */
    public static FacilityObject getOrCreateCollaborationRoleProperty(Transaction trans, FacilityObject lsFO)
    {
        // The owning collaboration is reached through the opposite of
        // Collaboration.OWNED_BEHAVIOR. A new property is added both as an owned attribute and as
        // a collaboration role. The returned object is the new TransactionObject, visible in the
        // model only once trans commits.
        FacilityObject propertyFO = (FacilityObject)lsFO.get(Lifeline.REPRESENTS);
        if(propertyFO == null)
        {
            // Create a default represented property.
            // Collaboration to get UML Properties from.
            FacilityObject interactionFO = (FacilityObject)lsFO.get(Lifeline.INTERACTION);                
            CMOFProperty ownedBehaviorOpposite = 
                   ((CMOFProperty) interactionFO.getFacility().getManager().getElement(Collaboration.OWNED_BEHAVIOR))
                   .getOpposite();
            FacilityObject collaborationFO = 
                        (FacilityObject)interactionFO.get(ownedBehaviorOpposite);
            // create instance in transaction
            TransactionObject collaborationTO = trans.getTransactionObject(collaborationFO);                    

            ListSet <TransactionObject> roles =(ListSet <TransactionObject>) collaborationTO.get(Collaboration.COLLABORATION_ROLE);
            ListSet <TransactionObject> attributes = (ListSet <TransactionObject>) collaborationTO.get(Collaboration.OWNED_ATTRIBUTE);
            TransactionObject propertyTO = trans.createInstance(Property.ELEMENT$);
            // the property is both an owned attribute and a collaboration role

            attributes.add(propertyTO);
            roles.add(propertyTO);                                   
            TransactionObject lsTO = trans.getTransactionObject(lsFO);
            lsTO.set(Lifeline.REPRESENTS, propertyTO);
            propertyFO = propertyTO;
        }
        return propertyFO;
    }

    /**
     * Get or create events of specified types.
     * 
     * @param transaction
     * @param interactionFO
     * @param eventTypes an array of UML event metaclass names
     *          
     * @return an array of TransactionObjects containing the events
     */
    public static TransactionObject[] createEvents(Transaction transaction, FacilityObject interactionFO, String[] eventTypes)
    {
        TransactionObject[] eventTOs = new TransactionObject[eventTypes.length];

        // Events are looked up under the package that owns the interaction's collaboration. A URI
        // syntax failure is reported and leaves that slot null, so callers must expect null
        // entries.
        CMOFProperty ownedBehaviorOpposite = 
                ((CMOFProperty)interactionFO.getFacility().getManager().getElement(Collaboration.OWNED_BEHAVIOR)).getOpposite();
        FacilityObject collaborationFO = 
                (FacilityObject)interactionFO.get(ownedBehaviorOpposite);
        // An interaction held by a package directly stands in for the collaboration.
        if (collaborationFO == null)
            collaborationFO = interactionFO;
        CMOFProperty packagedElementOpposite =
                ((CMOFProperty)collaborationFO.getFacility().getManager().getElement(UMLPackage.PACKAGED_ELEMENT)).getOpposite();
        FacilityObject packFO = 
                (FacilityObject)collaborationFO.get(packagedElementOpposite);        

        QualifiedNameBuilder builder = new QualifiedNameBuilder();
        String packageName = builder.getName(packFO);
        
        for (int i = 0; i < eventTypes.length; i++)
        {
            String eventType = eventTypes[i];
            
            try 
            {
                String eventName = packageName+":"+eventType;
                URI eventURI = createURIFromQName(eventName, ":", eventType);
                eventTOs[i] = transaction.findObject(eventURI, true);
            }
            catch (URISyntaxException ex)
            {
                FeedbackManager.reportException(ex);
            }  
        }
        
        return eventTOs;
    }

    /**
     * Get the approximate top-left position of lifelines contained in the diagram.
     * 
     * @param mgr the diagram's manager
     */
    public static IlvPoint getLifelineStartPoint(IlvManager mgr)
    {
        // The x comes from the first lifeline found and the y is the smallest top among all
        // lifelines. The result is null when the manager holds no lifeline.
        IlvPoint startPoint = null;
        for (IlvGraphicEnumeration graphics = mgr.getObjects(false); graphics.hasMoreElements(); ) {
            IlvGraphic g = graphics.nextElement();
            if (g instanceof LifelineShape) {
                IlvRect bbox = g.boundingBox(null);
                if (startPoint == null) {
                    startPoint = new IlvPoint(bbox.x, bbox.y);
                } else {
                    startPoint.y = Math.min(startPoint.y, bbox.y);
                }
            }
        }
        return startPoint;
    }

    /**
     * Get the sort of the specified message, falling back to the graphic's
     * property when the model element cannot be read.
     * 
     * @param link
     */
    public static String getMessageSort(MessageLinkImage link)
    {
        String messageSort = null;
        // A missing reference, an unreadable element or any failure while reading falls back to
        // the sort stored as a property on the graphic.
        try {
        ModelerContext modelerContext = ModelerContext.getContext(link);
        ElementReference ref = ElementReferenceManager.getElementReference(link);
        if (ref != null) {
            Object element = ref.get(modelerContext.getIdeContext());
            FacilityObject fo = (FacilityObject)element;
            messageSort = (String)fo.get(Message.MESSAGE_SORT);
        }
        } catch (Throwable t) {}
        
        if (messageSort == null) {
            messageSort = (String)link.getProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY"); //$NON-NLS-1$
        }
        
        return messageSort;
    }

    /**
     * Get the message associated with the given message occurrence specification.
     * 
     * @param mos a message occurrence specification from the sequence model
     * 
     * @return the message to which the message occurrence specification applies
     */
    public static FacilityObject getMessage(FacilityObject mos)
    {
        // Only message occurrence specs are accepted. When the occurrence's message link is unset,
        // the interaction's messages are searched for one using it as send or receive event, and
        // null is returned if none does.
        if (!((DynamicClass) mos.get(MOFObject.META_CLASS)).isTypeOf(MessageOccurrenceSpecification.ELEMENT$))
        {
            throw new IllegalArgumentException();
        }

        FacilityObject messageFO = 
            (FacilityObject)mos.get(MessageEnd.MESSAGE);

        if (messageFO != null)
        {
            return messageFO;
        }

        FacilityObject interactionFO = 
                (FacilityObject)mos.get(OccurrenceSpecification.ENCLOSING_INTERACTION);

        ListSet<?extends FacilityObject> messages = 
            (ListSet<? extends FacilityObject>)interactionFO.get(Interaction.MESSAGE);

        for (FacilityObject message:messages)
        {
            if (mos.equals(message.get(Message.SEND_EVENT)) || 
                mos.equals(message.get(Message.RECEIVE_EVENT)))
            {
                return message;
            }
        }

        return null;
    }

    /**
     * Get the occurrence specifications that lie directly within the specified
     * execution specification.
     * 
     * @param espec an execution specification from the sequence model
     * 
     * @return a LinkedList of FacilityObjects representing the occurrence
     *  specifications
     */
    public static LinkedList<FacilityObject> getOccurrenceSpecifications(FacilityObject espec)
    {
        if (!((DynamicClass) espec.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$))
        {
            throw new IllegalArgumentException();
        }

        LinkedList<FacilityObject> oss = new LinkedList<FacilityObject>();
        LinkedList<FacilityObject> especs = new LinkedList<FacilityObject>();
        LinkedList<FacilityObject> finishes = new LinkedList<FacilityObject>();

        FacilityObject interactionFO = 
                (FacilityObject)espec.get(OccurrenceSpecification.ENCLOSING_INTERACTION);

        ListSet<?extends FacilityObject> frags = 
            (ListSet<? extends FacilityObject>)interactionFO.get(Interaction.FRAGMENT);

        // Walks the fragments with a stack of open execution specs. An occurrence is kept only
        // while espec is the innermost open spec. For [E1, s1, r, E2, s2, f2, f1] with espec E1,
        // the result is s1, r, f1: s2 and f2 fall under E2, and f2 pops E2. The rule relies on
        // each spec preceding its start in fragment order.
        for (FacilityObject frag:frags)
        {
            // If this is an execution specification, we need to add its
            // finish occurrence specification to our current list. If its
            // start is removed, so too should the finish be
            if (((DynamicClass) frag.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$))
            {
                especs.add(frag);
                finishes.add((FacilityObject)frag.get(ExecutionSpecification.FINISH));
                continue;
            }

            // If this is an occurrence specification and we are in the
            // curent fragment, add it to the list of occurrence specifications
            if (((DynamicClass) frag.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$))
            {
                // Add this occurrence specification to our list of occurrence
                // specifications if it falls between the start and finish of
                // our execution specification
                if (!especs.isEmpty() && espec.equals(especs.getLast()))
                {
                    oss.add(frag);
                }

                // The finish is added before the pop, so espec's own finish is part of the result.
                if (!finishes.isEmpty() && frag.equals(finishes.getLast()))
                {
                    especs.removeLast();
                    finishes.removeLast();
                }
            }
        }
        
        return oss;
    }

    /**
     * Get the execution specification that encloses the specified occurrence
     * specification.
     * 
     * @param os an occurrence specification from the sequence model
	 * 
	 * @return the execution specification that applies to the occurrence spec
     */
    public static FacilityObject getExecutionSpecification(FacilityObject os)
    {
        if (!((DynamicClass) os.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$))
        {
            throw new IllegalArgumentException();
        }

        LinkedList<FacilityObject> especs = new LinkedList<FacilityObject>();
        LinkedList<FacilityObject> finishes = new LinkedList<FacilityObject>();
        
        FacilityObject interactionFO = 
                (FacilityObject)os.get(OccurrenceSpecification.ENCLOSING_INTERACTION);

        ListSet<?extends FacilityObject> frags = 
            (ListSet<? extends FacilityObject>)interactionFO.get(Interaction.FRAGMENT);

        // The search stops before the target is examined, so the innermost spec still open at that
        // point is returned. For the start or finish of E2, that is E2. It returns null when no
        // spec is open.
        for (FacilityObject frag:frags)
        {
            // If this is the occurrence specification we're looking for, we
            // can stop searching
            if (os.equals(frag))
            {
                break;
            }

            // If this is an execution specification, we need to add its
            // finish occurrence specification to our current list. If its
            // start is removed, so too should the finish be
            if (((DynamicClass) frag.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$))
            {
                especs.add(frag);
                finishes.add((FacilityObject)frag.get(ExecutionSpecification.FINISH));
                continue;
            }

            // If this is the finish of the innermost execution specification,
            // pop it off the stack
            if (((DynamicClass) frag.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$))
            {
                // Make sure the list is not empty
                if (!finishes.isEmpty() && frag.equals(finishes.getLast()))
                {
                    especs.removeLast();
                    finishes.removeLast();
                }
            }
        }
        
        // Return the top of the spec stack. May return null
        return especs.isEmpty() ? null : especs.getLast();
    }

    /**
     * Get the auto-generated name of an occurrence specification, based on
     * the index of its enclosing ExecutionSpecification.
     * 
     * @return the auto-generated name of the occurrence specification
     */
    public static String getOccurrenceName(FacilityObject fo, boolean addToMessageLabel)
    {
        if (!((DynamicClass) fo.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$))
        {
            throw new IllegalArgumentException();
        }


        FacilityObject interactionObj = 
            (FacilityObject)fo.get(InteractionFragment.ENCLOSING_INTERACTION);
        // An occurrence not yet placed in an interaction falls back to its covered lifeline's
        // interaction. The method returns null when neither is available.
        if (interactionObj == null)
        {
            FacilityObject lifelineFO = (FacilityObject)fo.get(OccurrenceSpecification.COVERED);
            if (lifelineFO != null)
            {
                interactionObj = (FacilityObject)lifelineFO.get(Lifeline.INTERACTION);    
            }
            if (interactionObj == null)
                return null;
        }
        ListSet<? extends FacilityObject> interactionFragments = 
            (ListSet<? extends FacilityObject>)interactionObj.get(Interaction.FRAGMENT);

        // The finish list acts as a stack of open execution specs in fragment order. Each finish
        // maps to its spec's position (1, 2, 3...), and the name is that position times ten,
        // matching the names set in updateInteractionFragments.
        LinkedList<FacilityObject> finishFOList = new LinkedList<FacilityObject>();
        HashMap<FacilityObject, Integer> indexMap = new HashMap<FacilityObject, Integer>();
        HashMap<FacilityObject, String> labelMap = new HashMap<FacilityObject, String>();
        HashMap<FacilityObject, FacilityObject> stopMap = new HashMap<FacilityObject, FacilityObject>();

        // Scan the fragments looking for execution specifications or
        // occurrence specifications referencing our fragment.
        int especCount = 0;
        for (int i = 0; i < interactionFragments.size(); i++)
        {
            FacilityObject tmp = interactionFragments.get(i);
            // If we have an execution specification, add its start to our map
            // and we're done
            if (((DynamicClass) tmp.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$))
            {
                especCount++;
                FacilityObject finishFO = (FacilityObject)tmp.get(ExecutionSpecification.FINISH);
                finishFOList.add(finishFO);
                indexMap.put(finishFOList.getLast(), especCount);
                continue;
            }

            // If we have an occurrence specification, add its start to our map
            // and we're done. If this is a message occurrence specification, stash
            // away its name
            if (((DynamicClass) tmp.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$))
            {
                // Look for a name
                if (((DynamicClass) tmp.get(MOFObject.META_CLASS)).isTypeOf(MessageOccurrenceSpecification.ELEMENT$))
                {
                    FacilityObject message = (FacilityObject)tmp.get(MessageEnd.MESSAGE);
                    if (message != null)
                    {
                        // Only the receive end of a non-reply message contributes. A delete
                        // message records which execution was open when its lifeline was stopped.
                        // The first non-null comment body becomes the label of the innermost open
                        // execution, and a later message in the same execution overwrites it.
                        if ((message.get(Message.RECEIVE_EVENT)== tmp) && !"reply".equals(message.get(Message.MESSAGE_SORT))) //$NON-NLS-1$
                        {
                            if ("deleteMessage".equals(message.get(Message.MESSAGE_SORT))) //$NON-NLS-1$
                            {
                                stopMap.put((FacilityObject)tmp.get(OccurrenceSpecification.COVERED), finishFOList.getLast());
                            }
                            ListSet<? extends FacilityObject> comments = (ListSet<? extends FacilityObject>)message.get(Element.OWNED_COMMENT);
                            for (Iterator iterator = comments.iterator(); iterator.hasNext(); )
                            {
                                FacilityObject comment = (FacilityObject)iterator.next();
                                String text = (String)comment.get(Comment.BODY);
                                if ((text != null) && !finishFOList.isEmpty())
                                {
                                    labelMap.put(finishFOList.getLast(), text);
                                    break;
                                }
                            }
                        }
                    }
                }

                // If we are looking for this specification, we're done. Otherwise,
                // take the finish off our stack to get the approprate index value
                if (tmp.equals(fo))
                {
                    break;
                }

                if (!finishFOList.isEmpty() && tmp==finishFOList.getLast())
                {
                      finishFOList.removeLast();
                }
            }
        }

        // See if we stashed an index and a name away based on our finish specification
        FacilityObject finishFO = finishFOList.getLast();
        int index = indexMap.get(finishFO);
        String messageLabel = labelMap.get(finishFO);
        String name = Integer.toString(index*10);

        // If an interesting name was found AND we want to add it
        // to the name, do so
        if (addToMessageLabel && messageLabel != null)
        {
            name = name + " " + messageLabel; //$NON-NLS-1$
        }

        // See if this guy falls after a stop
        FacilityObject stopFO = stopMap.get(finishFO.get(OccurrenceSpecification.COVERED));
        if (stopFO != null)
        {
            int stopIndex = indexMap.get(stopFO);
            // Stops are compared by position in fragment order. For example, an occurrence in the
            // third execution is named "30"; if its lifeline was stopped inside the second (2 <
            // 3), the quoted name "'30'" is put into the after-stop message.
            if (index > stopIndex)
            {
                ResourceBundle rb = BundleLoader.getBundle("oracle.uml.v2.sequence.res.ModelerResource"); //$NON-NLS-1$
                name = "'" + name + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                name = MessageFormat.format(rb.getString("occurrenceAfterStop.text"), name); //$NON-NLS-1$
            }
        }

        return name;
    }

    /**
     * Get the FacilityObject representation of the Interaction wrapped in
     * a DiagramContext.
     * 
     * @param diagramContext the DiagramContext
     * 
     * @return the FacilityObject representation of the Interaction
     */
    public static FacilityObject getInteractionFacilityObject(
        DiagramContext diagramContext)
    {
        Context ideContext = ModelerContext.getContext(diagramContext).getIdeContext();
        FacilityObject interactionObj = null;
        IlvManager mgr = diagramContext.getManagerView().getManager();

        // Use the first graphic whose element is contained in an Interaction
        for (IlvGraphicEnumeration graphics = mgr.getObjects(true); 
            graphics.hasMoreElements(); )
        {
            IlvGraphic g = graphics.nextElement();
            interactionObj = getInteractionFacilityObject(ideContext, g);
            if (interactionObj != null)
            {
                break;
            }
        }

        return interactionObj;
    }

    /**
     * Get the FacilityObject representation of the Interaction associated 
     * with the specified graphic object.
     * 
     * @param ideContext the ide context used for ElementReference resolution
     * @param g the graphic object for which to perform the look up
     * 
     * @return the FacilityObject representation of the Interaction
     */
    public static FacilityObject getInteractionFacilityObject(Context ideContext, 
        IlvGraphic g)
    {
        FacilityObject interactionObj = null;
        ElementReference ref = ElementReferenceManager.getElementReference(g);
        if (ref != null)
        {
            Object element = ref.get(ideContext);
            if (element instanceof FacilityObject)
            {
                FacilityObject fo = (FacilityObject)element;
                FacilityObject container = (FacilityObject)
                    fo.get(MOFObject.CONTAINER);
                // Only the immediate container is checked, so an element nested deeper than one
                // level yields null.
                if ((container != null) && 
                    ((DynamicClass) container.get(MOFObject.META_CLASS)).isTypeOf(Interaction.ELEMENT$))
                {
                    interactionObj = container;
                }
            }
        }
        return interactionObj;
    }

    /**
     * Get the TransactionObject representation of the Lifeline associated with
     * the specified LifelineShape graphic.
     * 
     * @param ideContext the ide context used for ElementReference resolution
     * @param transaction the tranaction used to lookup the FacilityObject
     * @param lifeline the LifelineShape graphic object for which to perform 
     *  the look up
     * 
     * @return the TransactionObject representation of the Lifeline
     */
    public static TransactionObject getLifelineTransactionObject(Context ideContext, 
            Transaction transaction, LifelineShape lifeline)
    {
        // The result is null when the graphic has no reference, the reference does not resolve to
        // a model object, or that object is not a Lifeline.
        TransactionObject lifelineObj = null;
        ElementReference ref = ElementReferenceManager.getElementReference(lifeline);
        if (ref != null)
        {
            Object element = ref.get(ideContext);
            if (element instanceof FacilityObject)
            {
                FacilityObject fo = (FacilityObject)element;
                if (((DynamicClass) fo.get(MOFObject.META_CLASS)).isTypeOf(Lifeline.ELEMENT$))
                {
                    lifelineObj = getTransactionObject(transaction, fo);
                }
            }
        }
        return lifelineObj;
    }

    /**
     * Get the TransactionObject representing the specified FacilityObject
     * 
     * @param trans the transaction object used to acquire the TransactionObject
     * @param fo the FacilityObject for which to look up the keyed TransactionObject
     * 
     * @return the expected TransactionObject
     */
    public static TransactionObject getTransactionObject(Transaction trans,
            FacilityObject fo)
    {
		// A null argument is returned as null, and an object that is already a TransactionObject
		// is returned unchanged.
		return (fo != null && !(fo instanceof TransactionObject)) ? trans.getTransactionObject(fo)
				: (TransactionObject) fo;
	}

    /**
     * Don't instantiate utility class SequenceDiagramUtils. All members are static.
     */
    private SequenceDiagramUtils()
    {    
    }
    
    /**
     * Each delim-separated segment becomes a path segment typed NamedElement, except the last,
     * which takes lastElementType. For example, "Pkg:E" with type E gives
     * "mof:/Pkg:uml:NamedElement/E:uml:E". StringTokenizer skips empty segments, and nothing is
     * escaped, so characters that are illegal in a URI throw URISyntaxException.
     */
    private static URI createURIFromQName(String qName, String delim, String lastElementType)
            throws URISyntaxException
        {
            final StringBuilder sb = new StringBuilder("mof:"); //$NON-NLS-1$
            // Convert local name into URI
            final StringTokenizer sToken = new StringTokenizer(qName, delim, false);
            while (sToken.hasMoreTokens())
            {
                final String name = sToken.nextToken();
                sb.append("/"); //$NON-NLS-1$
                sb.append(name);
                if (sToken.hasMoreTokens())
                {
                    sb.append(":uml:NamedElement"); //$NON-NLS-1$
                }
                else
                {
                    sb.append(":uml:" + lastElementType); //$NON-NLS-1$
                }
            }
            return new URI(sb.toString());
        }
}
