package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.mof.util.ValidationUtil;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.mof.model.ValidationException;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.sequence.config.MessageUtils;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * Controller to merge selected ExecutionOccurrenceShape.
 *
 */
public class MergeExecutionOccurrenceController extends ModelerController {
	
	/**
	 * Default constructor.
	 */
	public MergeExecutionOccurrenceController() {
		// Registered for multiple selection, because a merge needs several execution occurrence
		// shapes.
		super(ControllerType.MULTIPLE_SELECTION);
	}

	
	/**
	 * @inheritDoc
	 */
	@Override
	protected void handle(final Context context, final GraphicGrouper grouper) {

        try {
            // The merge runs inside a manager action on the diagram's manager. Any failure,
            // including an exception thrown by merge, is reported here and is not passed to the
            // caller.
            ManagerUtil.performAction(getDiagramContext(context).getManagerView().getManager(), new ManagerAction () {
                
                @Override
                public Object performAction(IlvManager mgr) throws Exception {
                    merge(context, grouper);                            
                    return Boolean.TRUE;
                }
            }, 15);
            
        } catch (Throwable t) {
            FeedbackManager.reportException(t);
        }     
		
	}
	
	/**
	 * Each selected shape may be merged with the shapes on its lifeline whose vertical ranges
	 * overlap it. The topmost shape in a group absorbs the others. All groups share one
	 * transaction, and the absorbed shapes are deleted only after that transaction commits.
	 */
	private void merge(final Context context, final GraphicGrouper grouper) {

		ModelerContext mc = ModelerContext.getContext(getDiagramContext(context));
		
		// we are only interested if the selection primarily looks like it could
		// be handled by a Mediator
		Collection<IlvGraphic> graphics = grouper.getExtensionClassGraphics(
				Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);

    	// out of the selection, make a list of the ExecutionOccurrenceShapes
    	// Only do this for ExecutionOccurrenceShapes that have only 'reply' messages to them
		Iterator<IlvGraphic> iter = graphics.iterator();

		// This uses the same reply-only filter as canHandle. A shape that receives any non-reply
		// message is never used as a seed.
		LinkedList<ExecutionOccurrenceShape> selected_eos = new LinkedList<ExecutionOccurrenceShape>();
		while (iter.hasNext()) {
			IlvGraphic g = iter.next();
			if (g instanceof ExecutionOccurrenceShape) {

				// filter out if there are non-reply messages to this ExecutionOccurrence
				ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
				LifelineShape lifeline = eo.getLifeline();
				boolean isValid = true;
				Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
				for (MessageLinkImage message : messages) {
					// filter out if there is something other than a reply message
					String messageSort = message.getMessageSort();
					if (! "reply".equals(messageSort)) {
						isValid = false;
						break;
					}
				}
				if (isValid) selected_eos.add(eo);
			}
		}

    	// if no ExecutionOccurrenceShapes, then nothing to merge
		if (selected_eos.isEmpty()) return;
		
		// sort the selected_eos list by the heights of their bounding boxes - descending order
		Collections.sort(selected_eos, new Comparator<ExecutionOccurrenceShape>() {
		  @Override
		public int compare(ExecutionOccurrenceShape o1,
		                     ExecutionOccurrenceShape o2) {
		    // The float difference is truncated to int, so heights that differ by less than 1
		    // compare as equal. The tallest shapes come first, so they seed the groups before the
		    // shorter shapes they contain.
		    return (int) (o2.boundingBox(null).height - o1.boundingBox(null).height);
		  }
		});

		// shapes already merged into another one are collected here for deletion
		HashSet<IlvGraphic> toDeleteGraphics = new HashSet<IlvGraphic>(1);
		LinkedList<MessageLinkImage> reconnectedMessages = new LinkedList<MessageLinkImage>();

		// first, for each element in the selected_eos...
		Transaction trans = null;
		ModelerConfig eoConfig = null;
		
		for (ExecutionOccurrenceShape selected_eo : selected_eos) {
			
			// This shape was already absorbed by an earlier group, so it must not seed a second
			// one.
			if (toDeleteGraphics.contains(selected_eo))
				continue;
			
		    // for the selected_eo, find a list of all ExecutionOccurrenceShapes
		    // that are within the y-range of the selected_eo
			// -> find max y1 and min y0 within range of all EOs in the list

			IlvRect selected_eo_bbox = new IlvRect(selected_eo
					.boundingBox(null));
			float selected_eo_y0 = selected_eo_bbox.y;
			float selected_eo_y1 = selected_eo_bbox.y + selected_eo_bbox.height;

			float min_eo_y0 = selected_eo_y0;
			float max_eo_y1 = selected_eo_y1;

			LinkedList<ExecutionOccurrenceShape> overlapping_eos = new LinkedList<ExecutionOccurrenceShape>();
			LifelineShape lifeline = selected_eo.getLifeline();
			IlvGraphicEnumeration e = lifeline.getObjects(false);
			while (e.hasMoreElements()) {
				IlvGraphic g = e.nextElement();
				if (g instanceof ExecutionOccurrenceShape) {
					ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
					IlvRect eoBBox = eo.boundingBox(null);
					float eo_y0 = eoBBox.y;
					float eo_y1 = eoBBox.y + eoBBox.height;

					// Three cases count as overlap: the other shape starts inside the range, ends
					// inside it, or encloses it. The seed always matches itself, so a group of
					// size 1 holds only the seed.
					if (((eo_y0 >= selected_eo_y0) && (eo_y0 <= selected_eo_y1))
							|| ((eo_y1 >= selected_eo_y0) && (eo_y1 <= selected_eo_y1))
							|| ((eo_y0 <= selected_eo_y0) && (eo_y1 >= selected_eo_y1))) {

						// filter out if there are non-reply messages to this ExecutionOccurrence
						boolean isValid = true;
						Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
						for (MessageLinkImage message : messages) {
							// filter out if there is something other than a reply message
							String messageSort = message.getMessageSort();
							if (! "reply".equals(messageSort)) {
								isValid = false;
								break;
							}
						}
						if (isValid) {
							min_eo_y0 = Math.min(min_eo_y0, eo_y0);
							max_eo_y1 = Math.max(max_eo_y1, eo_y1);
							overlapping_eos.add(eo);
						}
					}
				}
			}

			// a single ExecutionOccurrenceShape is not a valid list
			if (overlapping_eos.size() == 1)
				continue;

			// sort in increasing order based on the bbox y position
			Collections.sort(overlapping_eos, new Comparator<ExecutionOccurrenceShape>() {
			  public int compare(ExecutionOccurrenceShape o1,
			                     ExecutionOccurrenceShape o2) {
			    // The float difference is truncated to int. Ascending y makes element 0 the
			    // topmost shape, so the base only ever needs to grow downward.
			    return (int) (o1.boundingBox(null).y -
			      o2.boundingBox(null).y);
			  }
			});
			
     		// select the seed ExecutionOccurrenceShape
     		ExecutionOccurrenceShape baseEOShape = overlapping_eos.get(0);
			ElementReference baseEspecRef = ElementReferenceManager.getElementReference(baseEOShape);
			FacilityObject baseEspecFO = (FacilityObject) baseEspecRef.get(context);
			// The transaction is started once, for the first group that has something to merge.
			// The config of that first base shape supplies the delete handler used for every
			// group.
			if (trans == null) {
				trans =	baseEspecFO.getFacility().startTransaction();
				eoConfig = ModelerConfig.getConfig(baseEOShape);
			}
			IlvRect baseEOBBox = new IlvRect(baseEOShape.boundingBox(null));

			// grow the seed ExecutionOccurrenceShape to be the max_y1 - if needed
			if ((baseEOBBox.y + baseEOBBox.height) < max_eo_y1) {

				// For example, a base spanning y 100 to 160 with max_eo_y1 of 220 gives dy = 60.
				// The base then spans 100 to 280, and its outgoing reply links move down by 60.
				float dy = max_eo_y1 - (baseEOBBox.y + baseEOBBox.height);
				baseEOBBox.height += dy;
				lifeline.reshapeObject(baseEOShape, baseEOBBox, true);
				moveLinkConnectionPoints(baseEOShape, dy);
			}
			
			GraphicConnector gc = GraphicConnector.findOrCreateConnector(baseEOShape);

			// compute the x position for each overlapping eo that we will merge
			// also compute the link endpoints for messages to/from
			
			float baseEOx = baseEOBBox.x + baseEOBBox.width;

			FacilityObject baseFinishFO = (FacilityObject) baseEspecFO
					.get(ExecutionSpecification.FINISH);
			TransactionObject baseFinishTO = trans.getTransactionObject(baseFinishFO);
			
			FacilityObject interactionFO = (FacilityObject) baseFinishFO
					.get(OccurrenceSpecification.ENCLOSING_INTERACTION);
			TransactionObject interactionTO = trans
					.getTransactionObject(interactionFO);
			// The order of this fragment list is the event order of the interaction, so message
			// occurrences are moved here, not only in the graphics.
			List<TransactionObject> interactionFragments = (List<TransactionObject>) interactionTO
					.get(Interaction.FRAGMENT);

			// move the messages of the other overlapping ExecutionOccurrenceShapes
			// onto the baseEOShape and mark those shapes for deletion

			int numOverlapping = overlapping_eos.size();
			for (int i = 1; i < numOverlapping; i++) {
				ExecutionOccurrenceShape mergeEOShape = overlapping_eos.get(i);

				toDeleteGraphics.add(mergeEOShape);

				FacilityObject mergeEspecFO = (FacilityObject) ElementReferenceManager
						.getElementReference(mergeEOShape).get(context);

				LinkedList<TransactionObject> mosList = new LinkedList<TransactionObject>();

				// nested ExecutionSpecifications between the start and finish
				// of the mergeEspecFO make a simple start/finish check
				// relocate incorrect messages; walk the interaction fragments
				// in order, keep a stack of nested execution specifications and
				// only grab messages in the first level
				
				FacilityObject mergeStartFO = (FacilityObject) mergeEspecFO
						.get(ExecutionSpecification.START);
				FacilityObject mergeFinishFO = (FacilityObject) mergeEspecFO
						.get(ExecutionSpecification.FINISH);
				// Occurrences from the merged start (inclusive) up to its finish (exclusive) are
				// scanned.
				int start = interactionFragments.indexOf(trans
						.getTransactionObject(mergeStartFO));
				int finish = interactionFragments.indexOf(trans
						.getTransactionObject(mergeFinishFO));
						
				LinkedList<FacilityObject> especs = new LinkedList<FacilityObject>();
				LinkedList<FacilityObject> finishes = new LinkedList<FacilityObject>();

				for (int j = start; j < finish; j++) {
					TransactionObject frag = interactionFragments.get(j);
					// A message occurrence is taken only when no nested execution specification is
					// open. Opening one pushes its finish, and reaching that finish pops it, so
					// only occurrences at the first level move to the base.
					if (((DynamicClass)frag.get(MOFObject.META_CLASS)).isTypeOf(MessageOccurrenceSpecification.ELEMENT$) && finishes.isEmpty()) {
						mosList.add(frag);
					} else if (((DynamicClass)frag.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$)) {
						FacilityObject finishfrag = (FacilityObject) frag
								.get(ExecutionSpecification.FINISH);
						especs.add(frag);
						finishes.add(finishfrag);
					} else if (((DynamicClass)frag.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$)
							&& !finishes.isEmpty() && frag.equals(finishes.getLast())) {
						especs.removeLast();
						finishes.removeLast();
					}
				}
				
				for (TransactionObject mosTO : mosList) {
					TransactionObject messageTO = (TransactionObject) mosTO
							.get(MessageOccurrenceSpecification.MESSAGE);
					// This is true when the occurrence is the message's send event. It selects
					// which end of the link is reconnected.
					boolean isSource = ((TransactionObject) messageTO
							.get(Message.SEND_EVENT)).equals(mosTO);
					// relocate the message to just before the finish occurrence
					// specification of the base element

					interactionFragments.remove(mosTO);
					int newIndex = interactionFragments.indexOf(baseFinishTO);
					interactionFragments.add(newIndex, mosTO);
					
					// now adjust the connection point at the IlvLinkConnector level for
					// the message endpoint on this occurrence object
					ElementReferenceFactory erf = (ElementReferenceFactory) mc
							.getExtension(ElementReferenceFactory.class);
					ElementReferenceManager erm = (ElementReferenceManager) mc
							.getExtension(ElementReferenceManager.class);
					ElementReference messageRef = erf
							.createFromElement(messageTO);
					Collection<IlvGraphic> messageShapes = erm
							.getGraphics(messageRef);
					// The first graphic of the message is used, and at least one must exist.
					MessageLinkImage message = (MessageLinkImage) messageShapes
							.iterator().next();

					// same as the baseEOShape, just change the x position
					IlvLinkConnector lc = IlvLinkConnector
							.Get(message, isSource);
					// The y of the current connection point is kept and only x is replaced.
					IlvPoint p = new IlvPoint(lc.getConnectionPoint(message,
							isSource, null));
					p.x = baseEOx;
					gc.connectLink(message, p, isSource,
							(IlvTransformer) null);
					
					// The link update for these messages is posted only after the commit and
					// delete below.
					reconnectedMessages.add(message);
				}
			}
		}

		// No group had more than one shape, so nothing was changed.
		if (trans == null)
			return;
		
		// everything is ready, commit the transaction before
		// deleting graphics and semantics for the old ExecutionOccurrenceSpecification

		try {
			// The commit must come before the batch delete, so that the moved occurrences are
			// stored before the shapes that held them are deleted.
			trans.commit();
			SemanticDeleteHandler sdh = (SemanticDeleteHandler)eoConfig.getExtension(SemanticDeleteHandler.class);
			BatchHandler deleteBatchHandler =
					sdh.batchSemanticDelete(mc,
							toDeleteGraphics);
			if (deleteBatchHandler != null) {
				deleteBatchHandler.doIt();
			}
			
			// now we can also post a link update on all the messages that have reconnected
			// to these updated ExecutionOccurrences
			for (MessageLinkImage message : reconnectedMessages) {
				MessageUtils.postLinkUpdate(message);
			}
		} catch (ValidationException vex) {
			ValidationUtil.showValidationException(Ide.getMainWindow(),
					vex);
			trans.rollback();
		} catch (Exception ex) {
			FeedbackManager.reportException(ex);
			trans.rollback();
		}
	}

		
	
	/**
	 * @inheritDoc
	 */
	@Override
	protected boolean canHandle(Context context, GraphicGrouper grouper) {
		// we are only interested if the selection primarily looks like it could
		// be handled by a Mediator
		Collection<IlvGraphic> graphics = grouper.getExtensionClassGraphics(
				Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
		// This uses the same reply-only filter as merge. One qualifying shape is enough to return
		// true, even though merging needs at least two overlapping shapes.
		Iterator<IlvGraphic> iter = graphics.iterator();

		// make a list of the ExecutionOccurrenceShapes
		HashSet<ExecutionOccurrenceShape> selected_eos = new HashSet<ExecutionOccurrenceShape>();
		while (iter.hasNext()) {
			IlvGraphic g = iter.next();
			if (g instanceof ExecutionOccurrenceShape) {

				// filter out if there are non-reply messages to this ExecutionOccurrence
				ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) g;
				LifelineShape lifeline = eo.getLifeline();
				boolean isValid = true;
				Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
				for (MessageLinkImage message : messages) {
					// filter out if there is something other than a reply message
					String messageSort = message.getMessageSort();
					if (! "reply".equals(messageSort)) {
						isValid = false;
						break;
					}
				}
				if (isValid) selected_eos.add(eo);
			}
		}

		// if no ExecutionOccurrenceShapes, then nothing to merge
		if (selected_eos.isEmpty()) return false;
		
		return true;
	}
	

	/**
	 * @inheritDoc
	 */
	@Override
	protected boolean isAvailable(Context context, GraphicGrouper grouper) {
		
		// we are only interested if the selection primarily looks like it could
		// be handled by a Mediator
		Collection<IlvGraphic> graphics = grouper.getExtensionClassGraphics(
				Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
		// Unlike canHandle, message sorts are ignored here. The action can therefore be available
		// while canHandle returns false.
		Iterator<IlvGraphic> iter = graphics.iterator();

		// make a list of the ExecutionOccurrenceShapes
		HashSet<ExecutionOccurrenceShape> selected_eos = new HashSet<ExecutionOccurrenceShape>();
		while (iter.hasNext()) {
			IlvGraphic g = iter.next();
			if (g instanceof ExecutionOccurrenceShape) {
				selected_eos.add((ExecutionOccurrenceShape) g);
			}
		}

		// if no ExecutionOccurrenceShapes, then nothing to merge
		return !selected_eos.isEmpty();
	}
	
	/**
	 * Shifts both ends of each reply message sent from eo by dy, keeping x, so that the replies
	 * follow the grown bottom of the shape.
	 */
	private void moveLinkConnectionPoints(final ExecutionOccurrenceShape eo, final float dy) {
	    final float dx = 0.0f;
	    // The manager of eo is assumed to be a LifelineShape.
	    LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
	    Set<MessageLinkImage> messages = lifeline.getMessagesFrom(eo);
	    for (final MessageLinkImage link : messages) {
			String messageSort = link.getMessageSort();
			if ("reply".equals(messageSort)) {
				// The target end is reconnected within the link's transforming manager, and the
				// source end within the lifeline. A failure on one end is reported, and the other
				// end is still attempted.
				IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
				
				try {
				    ManagerUtil.performAction(linkMgr, new ManagerAction () {
				         
				         @Override
				        public Object performAction(IlvManager mgr) throws Exception {
					        GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getTo());
					        IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
					        IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, false, null));
					        p.x += dx;
					        p.y += dy;
					        gc.connectLink(link, p, false, (IlvTransformer) null);
					        return Boolean.TRUE;
				         }
				    }, 9);   
				} catch (Throwable t) {
				    FeedbackManager.reportException(t);
				}
				
				try {
				    ManagerUtil.performAction(lifeline, new ManagerAction () {					
				        
				        @Override
				        public Object performAction(IlvManager mgr) throws Exception {
				        	GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getFrom());
				        	IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
				        	IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
				        	p.x += dx;
				        	p.y += dy;
				        	gc.connectLink(link, p, true, (IlvTransformer) null);
					        return Boolean.TRUE;
				         }
				    }, 9);   
				} catch (Throwable t) {
				    FeedbackManager.reportException(t);
				}
			}					
		}		
	}
}
