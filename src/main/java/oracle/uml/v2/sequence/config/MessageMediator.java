package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.diagram.framework.graphic.GraphicPin;
import oracle.ide.Context;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.EndFinder;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.LabelledLinkImage;
import oracle.modeler.uml.config.LLIMediator;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.Transaction;
import oracle.mof.model.ValidationException;
import oracle.uml.v2.metamodel.Comment;
import oracle.uml.v2.metamodel.Element;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * Mediator for message link graphics. It keeps the message graphic in sync with its model
 * element and deletes the message when its link ends no longer match the model.
 */
public class MessageMediator extends LLIMediator {

    /**
     * Creates an instance of this type with the specified configuration.
     * @param config The shape configuration. 
     */
    public MessageMediator(ModelerConfig config) {
        super(config);
    }

    /**
     * Messages never show a stereotype label, so the value is always empty.
     */
    protected String getStereotype(ModelerContext context, Object element) {
        return "";
    }

    /**
     * The displayed name is the body of the first owned comment whose body is non-null, not the
     * element's NAME. It is null when there are no comments or every body is null. For a create
     * message this comment holds "create".
     */
    protected String getName(ModelerContext context, Object element) {
        FacilityObject fo = (FacilityObject)element;
        String name = null;
        ListSet<? extends FacilityObject> comments = 
            (ListSet<? extends FacilityObject>)fo.get(Element.OWNED_COMMENT);
        for (FacilityObject comment : comments) {
            String text = (String)comment.get(Comment.BODY);
            if (text !=null) {
                name = text;
                break;
            }
        }
        return name;
    }

    /**
     * Deletes the message and the elements cascaded from it when the link ends of the graphic
     * no longer match the ends of the message in the model.
     * @param context the context
     * @param event the event
     * @param edge the edge
     */
    protected void ensureValidLink(ModelerContext context, MediationEvent event, LabelledLinkImage edge) {

        Context ideContext = context.getIdeContext();

        // The true pin is the from end and the false pin is the to end.
        IlvGraphic from = GraphicPin.findPin(edge, true).getGraphic();
        IlvGraphic to = GraphicPin.findPin(edge, false).getGraphic();
        
        ElementReference fromRef = ElementReferenceManager.getElementReference(from);
        ElementReference toRef = ElementReferenceManager.getElementReference(to);
        
        Object fromObject = fromRef == null ? null : fromRef.get(ideContext);
        Object toObject = toRef == null ? null : toRef.get(ideContext);
        
        // The check only runs when both end graphics resolve to model objects. Otherwise it
        // returns and nothing is deleted.
        if (fromObject == null || toObject == null)
            return;

        ElementReference edgeRef = ElementReferenceManager.getElementReference(edge);
        Object edgeObject = edgeRef.get(ideContext);

        // When the message itself no longer resolves, the end comparison is skipped. The delete
        // branch below then does nothing, because there is no model element to delete.
        boolean removeGraphic = edgeObject == null;
        // Remove the graphic if the reference match case do not hold true for the link ends 
        if (!removeGraphic) {
            // Without an EndFinder extension the ends cannot be compared, so a message that still
            // resolves is kept.
            EndFinder finder = (EndFinder)getConfig().getExtension(EndFinder.class);
            if (finder != null) {
                ElementReference[] ends = finder.findEnds(context, edgeRef);
                // Fewer than two ends, or a null end, counts as a mismatch, the same as ends that
                // point at other objects.
                removeGraphic = ends == null || ends.length < 2 || ends[0] == null || ends[1] == null || 
                                !areLinkEndsValid(context, edge, fromObject, ends[0], toObject, ends[1]);
            }
        }
        
        if (removeGraphic) {
            // A set, so an element reached both directly and through the cascade is deleted only
            // once.
            Set<FacilityObject> allToDeleteElements = new HashSet<FacilityObject>();
            if (edgeObject != null) { //cascade the deletion to the elements depending on the message
                    allToDeleteElements.add((FacilityObject)edgeObject);
                    SequenceObjectDeleteHandler.cascadeDelete((FacilityObject)edgeObject, allToDeleteElements);
                    if (!allToDeleteElements.isEmpty()) {
                        // All deletions share one transaction, so they are committed or rolled
                        // back together.
                        Transaction trans = ((Facility)context.getExtension(Facility.class)).startTransaction();
                        for (FacilityObject fo: allToDeleteElements) {
                            trans.getTransactionObject(fo).delete();
                        }                
                        // abort is cleared only after commit returns normally. Any exception is
                        // reported and then rolled back.
                        boolean abort = true;
                        try {
                           trans.commit();
                           abort = false;
                           ModelerUndoableStepManager usm = 
                               (ModelerUndoableStepManager)context.getExtension(ModelerUndoableStepManager.class);
                           if (usm != null) {
                               // Runs only after a successful commit. The undo manager is told a
                               // non-undoable step was performed.
                               usm.nonUndoableStepPerformed();
                           }               
                        }
                        catch (ValidationException vex) {
                           FeedbackManager.reportException(vex);
                        }
                        catch (Exception e) {
                           FeedbackManager.reportException(e);
                        }                                 
                        if (abort) {
                           trans.rollback();
                        }
                    }
            }
        }
    }    
    
    /**
     * Determines whether both ends of the link match the given end references.
     * @param context the context
     * @param link the link
     * @param fromModelObject the from model object
     * @param fromEndReference the from end reference
     * @param toModelObject the to model object
     * @param toEndReference the to end reference
     * @return true if both ends are valid; false otherwise
     */
    protected boolean areLinkEndsValid(ModelerContext context, IlvLinkImage link, Object fromModelObject, 
                                       ElementReference fromEndReference, Object toModelObject, 
                                       ElementReference toEndReference) {
        Context ideContext = context.getIdeContext();
        // The link must be a MessageLinkImage, or the cast throws ClassCastException.
        MessageLinkImage message = (MessageLinkImage)link;
        // Each end model object is compared with what its end reference resolves to. The caller
        // guarantees both model objects are non-null.
        boolean fromObjectsEqual = fromModelObject.equals(fromEndReference.get(ideContext));
        boolean toObjectsEqual = toModelObject.equals(toEndReference.get(ideContext));
        /*
         * For a create message, the to end may reference the lifeline while the link is attached
         * to the lifeline's creation occurrence. Treat the to end as valid in that case.
         */
        if (!toObjectsEqual && "createMessage".equals(message.getMessageSort())) {
            if (link.getTo() instanceof ExecutionOccurrenceShape) {
                ExecutionOccurrenceShape toEO = (ExecutionOccurrenceShape)link.getTo();
                LifelineShape ls = toEO.getLifeline();
                ElementReference lsRef = ElementReferenceManager.getElementReference(ls);
                ExecutionOccurrenceShape creationEO = ls.getCreationOccurrence();

                // The lifeline reference is accepted only when the lifeline has no creation
                // occurrence. Otherwise the link must sit on that exact occurrence.
                if (creationEO == toEO || (creationEO == null && toEndReference.equals(lsRef))) {
                    toObjectsEqual = true;
                }

            }
        }
        // Both ends must match. A mismatch on either end makes the link invalid.
        return fromObjectsEqual && toObjectsEqual;
    }    
    
    @Override
    protected void updateGraphic(final ModelerContext context, final MediationEvent event, final IlvGraphic graphic, final Object element) throws Exception {
        // The sort property is written before super.updateGraphic, so it is already present while
        // the base update runs.
        FacilityObject messageFO = (FacilityObject)element;
        if (messageFO != null) {
            String messageSort = (String)messageFO.get(Message.MESSAGE_SORT);
            if (messageSort != null) {
                //sets the expect message sort on graphic to ease the comment graphic representing message is swapped to determine labelling condition
                graphic.setProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY", messageSort);
            }
        }
        super.updateGraphic(context, event, graphic, element);
        ElementReferenceFactory erFactory = 
            (ElementReferenceFactory)context.getExtension(ElementReferenceFactory.class);
        MediationManager mm = (MediationManager)context.getExtension(MediationManager.class);
        
        //messages have comments, when update to message occurs, you could update labels etc
        ListSet<? extends FacilityObject> comments = 
            (ListSet<? extends FacilityObject>)messageFO.get(Element.OWNED_COMMENT);
        // Registers semantic-update interest for each owned comment, keyed by message and comment.
        // Comment edits therefore reach this graphic.
        for (FacilityObject comment: comments) {
            ElementReference messageRef = erFactory.createFromElement(messageFO);
            ElementReference commentRef = erFactory.createFromElement(comment);
            mm.getInterestMap(MediationManager.SEMANTIC_UPDATE).
                registerInterest(graphic, messageRef, commentRef);
        }
        
        /*
         *  Update the interaction fragments once the message has been created.
         */
        if (MediationManager.SEMANTIC_CREATE.equals(event.getKind())) {
            // Fragment ordering is updated later through the mediation manager, not inside this
            // update.
            mm.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SequenceDiagramUtils.updateInteractionFragments(graphic);
                }
            });
        } else if (MediationManager.SEMANTIC_UPDATE.equals(event.getKind())) {
            final Set<ElementReference> refs = event.getElementReferences();
            ElementReference ref;
            boolean commentUpdated = false;
            // Only an update in which at least one changed element is a Comment goes further. The
            // first Comment found is enough.
            for (Iterator i = refs.iterator(); i.hasNext(); ) {
                ref = (ElementReference)i.next();
                Object obj = ref.get(context.getIdeContext());
                
                if (obj instanceof FacilityObject && 
                    ((DynamicClass)((FacilityObject)obj).get(MOFObject.META_CLASS)).isTypeOf(Comment.ELEMENT$)) {
                    commentUpdated = true;
                    break;
                }
            }
            //if the update is not about comments, then return
            if (!commentUpdated) {
                return;
            }
            
            // The description change covers the message and, if present, the execution
            // specification of its receive event.
            Set<ElementReference> updatedRefs = new HashSet<ElementReference>();
            updatedRefs.add(erFactory.createFromElement(messageFO));
            
            //re-validate the to end
            FacilityObject receiveFO = (FacilityObject)messageFO.get(Message.RECEIVE_EVENT);
            if (receiveFO != null) {
                FacilityObject receiveEspecFO = SequenceDiagramUtils.getExecutionSpecification(receiveFO);
                if (receiveEspecFO != null) {
                    updatedRefs.add(erFactory.createFromElement(receiveEspecFO));
                }
            }
            // The event is posted with a null source.
            mm.postMediationEvents(new SimpleMediationEvent[] {
                    new MediationEvent(null, 
                            MediationManager.SEMANTIC_DESC_CHANGE, 
                            updatedRefs, null)
            });
        }
    }
    
    @Override
    protected boolean handleSemanticEvents(ModelerContext context, MediationEvent event, IlvGraphic graphic) {
        boolean rc = super.handleSemanticEvents(context, event, graphic);
        // On deletion, the sending execution occurrence is contracted later, but only if its model
        // element still exists and is not deleted.
        if (MediationManager.SEMANTIC_DELETE == event.getKind()) {
            final IlvGraphic fromGraphic = ((MessageLinkImage)graphic).getFrom();
            if (fromGraphic != null && fromGraphic instanceof ExecutionOccurrenceShape) {
                ElementReference fromRef = ElementReferenceManager.getElementReference(fromGraphic);
                if (fromRef != null) {
                    Object fromElement  = fromRef.get(context.getIdeContext());
                    if (fromElement != null && fromElement instanceof FacilityObject && 
                      !((FacilityObject)fromElement).isDeleted()) {
                      ((MediationManager)context.getExtension(MediationManager.class)).invokeLater(new Runnable() {
                          public void run() {
                              // contract the EO if its end is disconnected but its model element still exists
                              ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape)fromGraphic;
                              // The lifeline is checked when the task runs, not when it is queued.
                              if (eo.getLifeline() != null) {
                                  MessageUtils.contractAffectedEO(eo);
                              }
                          }
                      });
                    }
                }
            }
        }
        return rc;
    }

    public void attachModel(ModelerContext context, IlvGraphic parentGraphic, IlvGraphic graphic) {
        // Not supported: every call throws.
        throw new UnsupportedOperationException();
    }

}
