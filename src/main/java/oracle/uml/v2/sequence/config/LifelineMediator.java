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
import ilog.views.graphic.IlvLine;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import oracle.diagram.dif.JViewsGraphicBridge;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.dif.NodeGraphicBridge;
import oracle.modeler.interactor.MoveConnection;
import oracle.modeler.interactor.TranslatorHelper;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.preference.PreferencesProvider;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.GraphicPropertyUpdater;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.modeler.uml.config.BaseMediator;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.FeatureEvent;
import oracle.mof.model.FeatureEventKind;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.metamodel.Property;
import oracle.uml.v2.modeler.model.util.ValueSpecTextBuilder;
import oracle.uml.v2.sequence.features.LifelineDescriptor;
import oracle.uml.v2.sequence.features.LifelineUtils;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;
import oracle.uml.v2.sequence.preference.SequencePreferences;

/**
 * Mediator for lifeline model elements.
 * 
 * The update method will be called to update feature values from the model to
 * graphic shape.
 */
public class LifelineMediator extends BaseMediator {

	/**
	 * Creates a new mediator.  
	 * 
	 * @param config
	 *            The modelerConfig for the element that owns this mediator.
	 */
	public LifelineMediator(LifelineConfig config) {
		super(config);
	}

	protected String getStereotype(ModelerContext context, Object element) {
		// Lifelines always get an empty stereotype string.
		return "";
	}

	/**
	 * Return the lifeline name, followed by the lifeline selector when it is shown.
	 */
	protected String getName(ModelerContext context, Object element) {

		FacilityObject lsFO = (FacilityObject) element;
		String name = null;

		FacilityObject fo = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
		if (fo != null) {
			name = (String) fo.get(NamedElement.NAME);
		}
		
		FacilityObject selector = (FacilityObject) lsFO.get(Lifeline.SELECTOR);
		if (selector != null) {
			
			String selectorString = new ValueSpecTextBuilder().getText(selector);
			// An empty selector text adds nothing to the name.
			if (selectorString != null && selectorString.length() > 0) {

				PreferencesProvider pp = (PreferencesProvider) getConfig().getExtension(PreferencesProvider.class);
				if (pp != null) {
					
					ElementReferenceManager erm = (ElementReferenceManager) context.getExtension(ElementReferenceManager.class);
					ElementReferenceFactory erFactory = (ElementReferenceFactory) context.getExtension(ElementReferenceFactory.class);
					// Every graphic shown for this lifeline element on the diagram, which may be
					// empty.
					Collection<IlvGraphic> lifelines = erm.getGraphics(erFactory.createFromElement(lsFO));

					// Just grab the first lifeline shape's preferences...all lifelines of the
					// same type through this diagram are expected to be displayed the same way

					if (!lifelines.isEmpty()) {
						// Preferences come from the first graphic only; the selector is appended
						// only when the show-selector preference is set and true.
						PreferenceStore prefs = pp.getPreferenceStore(lifelines.iterator().next());
						if (prefs.hasPreferenceValue(SequencePreferences.UML_LIFELINE_SHOW_SELECTOR)) {
							boolean showSelector = (Boolean) prefs.getPreferenceValue(SequencePreferences.UML_LIFELINE_SHOW_SELECTOR);
						
							if (showSelector) {								
								name = (name == null ? "" : name + " ") + "[" + selectorString + "]";
							}
						}
					}
				}
			}
		}
		
		return name;
	}

	public void attachModel(ModelerContext context, IlvGraphic parentGraphic, IlvGraphic graphic) {
	    // Models are never attached through this mediator; any call fails.
	    throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * Updates semantic properties on the graphic using the
	 * reference specified in reference data object.
	 *
	 * @param context the modeler context
	 * @param event Provides information relating to the update request
	 * @param graphic The graphic to be updated.
	 * @param ref the reference info to the model element
	 */
	@Override
	protected void updateGraphic(ModelerContext context, MediationEvent event, IlvGraphic graphic, ElementReference ref) throws Exception {

		// The base update runs first, and the lifeline text and occurrences are updated after it.
		super.updateGraphic(context, event, graphic, ref);
		updateLifeline(context, event, graphic, getElement(context, ref));
	}

	/**
	 * Updates semantic properties on the graphic using the
	 * element specified in data object.
	 *
	 * @param context the modeler context
	 * @param event Provides information relating to the update request
	 * @param graphic The graphic to be updated.
	 * @param element the model element used to populate the graphic.
	 */
	@Override
	protected void updateGraphic(ModelerContext context, MediationEvent event, final IlvGraphic graphic, Object element) throws Exception {

		super.updateGraphic(context, event, graphic, element);
		updateLifeline(context, event, graphic, element);

		// Interest registered in updateLifeline on the property, its type and the Java class
		// brings their changes back here as interested semantic updates.
		if (event.isInterested() && MediationManager.SEMANTIC_UPDATE.equals(event.getKind())) {
			
			FacilityObject lsFO = (FacilityObject) element;
			Object jClass = LifelineUtils.getJavaClassReference(context, lsFO);
			FacilityObject propertyFO = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
			FacilityObject classifierFO = (propertyFO == null) ? null : (FacilityObject) propertyFO.get(Property.TYPE);
			
			// Search the affected refs for the property, its type or the java class.
			// If one of these is supposed to affect this lifeline, send
			// semantic description change event so the description beneath
			// the lifeline gets updated.
			Set<ElementReference> refs = event.getElementReferences();
			for (ElementReference ref : refs) {
				Object obj = ref.get(context.getIdeContext());
				// References are compared by identity with the lifeline's own related objects.
				// Only the first match posts an event, because of the break below.
				if (obj == propertyFO || obj == classifierFO || obj == jClass) {
					
					// Send semantic description change
					ElementReferenceFactory erFactory = (ElementReferenceFactory) context.getExtension(ElementReferenceFactory.class);
					MediationManager mm = (MediationManager) context.getExtension(MediationManager.class);
	
					HashSet<ElementReference> updatedRefs = new HashSet<ElementReference>();
					updatedRefs.add(erFactory.createFromElement(lsFO));	// Lifeline is affected
					mm.postMediationEvents(new SimpleMediationEvent[] {
							new MediationEvent(null, MediationManager.SEMANTIC_DESC_CHANGE, updatedRefs, null) });
					break;
				}
			}
		}

		// If we receive an invalidate request for a lifeline, and the change is that the
		// lifeline now contains an extra connector, then this is a good time to validate
		// the lifeline and verify all occurrences are positioned properly.
		if (!event.isInterested() && MediationManager.SEMANTIC_UPDATE.equals(event.getKind()) && (event.getSourceEvent() != null) && (event.getSourceEvent() instanceof FeatureEvent)) {
				
			FacilityObject lsFO = (FacilityObject) element;
			// Look up the covered-by property so it can be compared with the feature that changed.
			CMOFProperty prop = (CMOFProperty) lsFO.getFacility().getManager().getElement(Lifeline.COVERED_BY);
		
			FeatureEvent fevent = (FeatureEvent) event.getSourceEvent();
			if (fevent.getKind() == FeatureEventKind.CHANGE && prop.equals(fevent.getFeature())) {
				
				MediationManager mm = (MediationManager) context.getExtension(MediationManager.class);
				mm.invokeLater(new Runnable() {
					public void run() {
						// The runnable is deferred, and by then the graphic may have been removed
						// from its manager, so validation runs only while it is still managed.
						if (ManagerUtil.getManager(graphic) != null) {
							
							final LifelineShape ls = (LifelineShape) graphic;
							ls.validateSubObjects();
						}
					}
				});
			}
		}
	}

	
	private void updateLifeline(ModelerContext context, MediationEvent event, IlvGraphic graphic, Object element) {
		
		LifelineShape ls = (LifelineShape) graphic;
		SingleLineText attachedClassifierShape = (SingleLineText) ls.getObject("AttachedClassifierShape");
		
		if (attachedClassifierShape != null) {
			// The label always starts with a colon, even without a type. Example: a type "Order"
			// gives ":Order", and no type gives ":".
			String text = ":";
			
			// Update the graphic
			FacilityObject lsFO = (FacilityObject) element;
			// A stale reference gives a null element here; the label then stays ":" and no
			// interest is registered.
			if (lsFO != null) {
				
				// Add java class or classifier name to text.
				LifelineDescriptor descriptor = LifelineUtils.getLifelineReferenceDescriptor(context, lsFO); 
				if (descriptor.getType() != null) {
					
					text += descriptor.getType();
				}
				
				// Interest is registered on more elements than are reflected
				// in the descriptor or in the name, since the Property and
				// its type affect the name also.  So interest registered
				// in those cases.
				MediationManager mm = (MediationManager) context.getExtension(MediationManager.class);
				ElementReferenceFactory erFactory = (ElementReferenceFactory) context.getExtension(ElementReferenceFactory.class);
				ElementReference lifelineRef = erFactory.createFromElement(element);
				
				// Register interest in the property.
				FacilityObject fo = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
				if (fo != null) {
					
					ElementReference propRef = erFactory.createFromElement(fo);
					mm.getInterestMap(MediationManager.SEMANTIC_UPDATE).registerInterest(graphic, lifelineRef, propRef);
					
					// Register interest in the type of the property.
					fo = (FacilityObject) fo.get(Property.TYPE);
					if (fo != null) {
						
						ElementReference classifierRef = erFactory.createFromElement(fo);
						mm.getInterestMap(MediationManager.SEMANTIC_UPDATE).registerInterest(graphic, lifelineRef, classifierRef);
					}
				}
				
				// Register interest in the java class of the lifeline itself.
				Object jClass = LifelineUtils.getJavaClassReference(context, lsFO);
				if (jClass != null) {					

					ElementReference jClassRef = erFactory.createFromElement(jClass);
					mm.getInterestMap(MediationManager.SEMANTIC_UPDATE).registerInterest(graphic, lifelineRef, jClassRef);
				}
			}			
			attachedClassifierShape.setLabel(text);
			
			// Graphic properties are refreshed only for events this graphic registered interest
			// in.
			if (event.isInterested()) {
				GraphicPropertyUpdater gpu = (GraphicPropertyUpdater) getConfig().getExtension(GraphicPropertyUpdater.class);
				if (gpu != null) {
					
					gpu.updateProperties(graphic);
				}
			}
			
			LifelineHeaderBox headerBox = (LifelineHeaderBox) ls.getObject("LifelineShape.HEADER");
			// The header box is assumed to exist whenever the attached classifier shape does.
			headerBox.doLayout();	// Layout the shape in case things have shifted around
		}
		
		// If the invalidation event occurred because this is a functional update,
		// or because a DifAdd or DifLoad event caused the lifeline to be inserted
		// into the diagram, then update the creation occurrence, if any; and also
		// rewire any connectors that may be pointing to/from the header so they
		// connect to the lifeline line instead.
		if ((MediationManager.SEMANTIC_UPDATE.equals(event.getKind())) || (ModelerGraphicBridge.DIF_LOAD == event.getKind()) || (ModelerGraphicBridge.DIAGRAM_ADD == event.getKind())) {
			
			updateCreationExecution(context, event, ls);
			reconnectAttachments(context, event, ls);
		}
	}
	
	/**
	 * Get the model element associated with a reference, if the element is still alive.
	 *  
	 * @param modelerContext	The modeler context
	 * @param ref				The element reference
	 * @return The associated model element, if it exists. Otherwise, null.
	 */
	private Object getElement(ModelerContext modelerContext, ElementReference ref) {
		
		// Any failure to resolve the reference is swallowed and treated as a missing element,
		// which callers read as stale.
		Object element = null;		
		try {
			element = ref.get(modelerContext.getIdeContext());

		} catch (Throwable t) { }

		return element;
	}
	
	/**
	 * Check whether the creation occurrence shape's semantic reference has 
	 * gone stale.  If it has, delete the creation occurrence.
	 * 
	 * @param modelerContext	The modeler context
	 * @param event				The mediation event
	 * @param ls				The lifeline shape to check
	 */
	private void updateCreationExecution(final ModelerContext modelerContext, MediationEvent event, final LifelineShape ls) {
		
		MessageLinkImage creationMessage = ls.getCreationMessage();
		ExecutionOccurrenceShape creationEO = ls.getCreationOccurrence();
		// With an existing EO, its reference is checked for staleness. Otherwise a creation
		// message gets an EO found or created. With neither, a create message ending on an EO is
		// moved onto the lifeline.
		if (creationEO != null) {

			// An EO exists; see if its element ref has gone stale.
			ElementReference eoRef = ElementReferenceManager.getElementReference(creationEO);
			if (eoRef != null) {
				
				Object eoElement = getElement(modelerContext, eoRef);
				if (eoElement == null) {

					// The element ref has gone stale; there is no longer an EO linked to the lifeline.
					removeCreationOccurrence(modelerContext, ls);
				}
			}
			
		} else if (creationMessage != null) {
			
			ElementReference messageRef = ElementReferenceManager.getElementReference(creationMessage);
			if (messageRef != null) {

				FacilityObject messageFO = (FacilityObject) getElement(modelerContext, messageRef);
				if (messageFO != null) {
					
					FacilityObject mos = (FacilityObject) messageFO.get(Message.RECEIVE_EVENT);
					FacilityObject espec = SequenceDiagramUtils.getExecutionSpecification(mos);
					ElementReferenceFactory erf = (ElementReferenceFactory) modelerContext.getExtension(ElementReferenceFactory.class);
					ElementReference especRef = erf.createFromElement(espec);
					ElementReferenceManager erm = (ElementReferenceManager) modelerContext.getExtension(ElementReferenceManager.class);
					Collection<IlvGraphic> eoShapes = erm.getGraphics(especRef);					
					if (eoShapes != null) {

						for (IlvGraphic eoShape : eoShapes) {
							
							// The execution specification can have graphics on other lifelines or
							// diagrams, so only one that is a node of this lifeline is reused.
							if (ls.isNode(eoShape)) {
								creationEO = (ExecutionOccurrenceShape) eoShape;
								break;
							}
						}
					}
					
					if (creationEO == null) {

						// Default creation EO size, centred on the lifeline line just below the
						// header. Example: line at x=100 and header at y=10 with height 40 give
						// the rect (92, 50, 16, 23).
						float width = ExecutionOccurrenceShape.DEFAULT_WIDTH;
						float height = ExecutionOccurrenceShape.DEFAULT_HEIGHT;

						IlvLine line = (IlvLine) ls.getObject("LifelineShape.LINE");

						IlvGraphic header = ls.getObject("LifelineShape.HEADER");
						IlvRect headerRect = header.boundingBox(null);

						float x = line.getFrom().x - width/2;
						float y = headerRect.y + headerRect.height;
						IlvRect rect = new IlvRect(x, y, width, height);

						ModelerConfig config = getConfig().getParentConfig().getConfig("uml:BehaviorExecutionSpecification");
						IlvGraphic manager = ManagerUtil.getTopManager(ls);
						NodeGraphicBridge ngb = (NodeGraphicBridge) config.getExtension(NodeGraphicBridge.class, false);
						creationEO = (ExecutionOccurrenceShape) ngb.createNodeGraphic((ModelerGraphicBridge) JViewsGraphicBridge.getBridge(manager), rect, ls, especRef);
					}
	
					// Do this even if existing
					setCreationOccurrence(modelerContext, ls, creationEO);

				} else if (ModelerGraphicBridge.DIF_LOAD == event.getKind()) {

					// Messages are loaded after the lifelines, so the lifeline may have been connected
					// to an empty occurrence that existed right below the header.  We should perform
					// a reconnect for that occurrence anyway.
					setCreationOccurrence(modelerContext, ls, ls.getTopOccurrence());
				}			
			}
			
		} else {
			
			// Check for create messages coming into an execution occurrence that does not split the
			// lifeline.  If found, we need to reconnect the create message to the lifeline instead.  
			// This can occur when a lifeline is created.

			MessageLinkImage toReconnectMessage = null;
			
			Set<IlvGraphic> objects = ls.getLifelineObjects();
			for (IlvGraphic obj : objects) {
				
				if (obj instanceof ExecutionOccurrenceShape) {
					
					Set<MessageLinkImage> messages = ls.getMessagesTo((ExecutionOccurrenceShape) obj);
					for (MessageLinkImage message : messages) {
						
						// A create message is recognised only by this exact message-sort string.
						if ("createMessage".equals(message.getMessageSort())) {
							
							toReconnectMessage = message;
							break;
						}
					}
				}
				
				if (toReconnectMessage != null) {
					break;
				}
			}
			
			if (toReconnectMessage != null) {
				
				reconnectMessageToLifeline(modelerContext, ls, toReconnectMessage);
			}
			
			return;
		}
	}

	
	/**
	 * Check to see if any of the linked connectors (other than messages) attach to the header of the 
	 * lifeline.  If they do, we need to rewire the connectors so that they attach to the lifeline line
	 * itself instead.
	 *  
	 * @param modelerContext	The modeler context
	 * @param event				The mediation event
	 * @param ls				The lifeline shape to check
	 */
	private void reconnectAttachments(ModelerContext modelerContext, MediationEvent event, final LifelineShape ls) {
		
		IlvGrapher mgr = (IlvGrapher) ManagerUtil.getManager(ls);
		if (mgr != null) {

			LinkedList<IlvLinkImage> toReconnect = new LinkedList<IlvLinkImage>();

			IlvGraphicEnumeration links = mgr.getLinksTo(ls);
			while (links.hasMoreElements()) {
				
				IlvLinkImage link = (IlvLinkImage) links.nextElement();
				// Messages are handled by the creation-occurrence logic, so only other connectors
				// are rewired here.
				if (!(link instanceof MessageLinkImage)) {

					toReconnect.add(link);
				}
			}
			
			final IlvLine lineGraphic = (IlvLine) ls.getObject("LifelineShape.LINE");
			final IlvRect lineBBox = new IlvRect(lineGraphic.boundingBox(null));
			
			for (IlvLinkImage link : toReconnect) {
				
				final IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
				IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
				
				final IlvPoint p0 = new IlvPoint(lc.getConnectionPoint(link, false, null));
				IlvTransformer convTo = ManagerUtil.getConversionTransformer(linkMgr, ls);
				// Map the link's end point between the link's manager and the lifeline's
				// coordinates so it can be compared with the line's bounding box.
				convTo.inverse(p0);

				// Keep the y of the old attachment but move x onto the centre of the lifeline
				// line.
				p0.x = lineBBox.x + lineBBox.width / 2.0f;
				
				// Links whose end lies above or below the line's vertical extent are left where
				// they are.
				if (p0.y < lineBBox.y || p0.y > (lineBBox.y + lineBBox.height)) {
					continue;
				}
				
				try {					
					ManagerUtil.performAction(linkMgr, new ManagerAction() {
	
						public Object performAction(IlvManager mgr) throws Exception {
		
							GraphicConnector.findOrCreateConnector(lineGraphic).connectLink(link, p0, false, (IlvTransformer) null);
							link.setTo(lineGraphic);
							
							return Boolean.TRUE;
						}
					}, 9);
					
				} catch (Throwable t) {					
					// A failure on one link is reported, and the remaining links are still
					// processed.
					FeedbackManager.reportException(t);
				}
			}
		}
	}
	

	/**
	 * Disconnect the message from the create execution occurrence and 
	 * connect it to the lifeline instead.  The deltaY value indicates
	 * how much the link's Y-coordinate must change in order for it to
	 * attach to the lifeline line in its correct spot (y=0 at the top 
	 * of the lifeline header).
	 * 
	 * Move the create message and all succeeding messages down until
	 * the message attaches at the right spot as determined by deltaY.
	 * 
	 * Move the first EO so its bottom attaches to the lifeline.  The
	 * top of the EO should remain aligned to the top of the lifeline
	 * header.
	 * 
	 * @param modelerContext	The modeler context
	 * @param ls				The lifeline shape to check
	 * @param message			The message to reconnect
	 */
	private void reconnectMessageToLifeline(final ModelerContext modelerContext, final LifelineShape ls, final MessageLinkImage message) {
		
		final IlvManager linkMgr = ManagerUtil.getTransformingManager(message);
		IlvLinkConnector lc = IlvLinkConnector.Get(message, false);
		final IlvPoint p0 = new IlvPoint(lc.getConnectionPoint(message, false, null));
		IlvTransformer convTo = ManagerUtil.getConversionTransformer(linkMgr, ls);
		convTo.apply(p0);
		
		IlvRect bbox = ls.boundingBox(null);
		IlvRect headerBBox = ls.getHeaderBoundingBox(null);
		// Vertical distance that puts the middle of the header on the message's connection point.
		// Example: connection at y=200, lifeline top at 120, header height 40 gives 200 - 120 - 20
		// = 60.
		float deltaY = p0.y - bbox.y - headerBBox.height/2;
		
		try {					
			ManagerUtil.performAction(linkMgr, new ManagerAction() {

				@Override
				public Object performAction(IlvManager mgr) throws Exception {

					// Both ends of the message must be execution occurrences here, or these casts
					// fail and the error is only reported.
					ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) message.getFrom();
					ExecutionOccurrenceShape creationEO = (ExecutionOccurrenceShape) message.getTo();

					LifelineTranslatorHelper helper = (LifelineTranslatorHelper) ModelerConfig.getConfig(ls).getExtension(TranslatorHelper.class);

					// Move the lifeline up to the message connector
					HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
					movingGraphics.add(ls);

					helper.translateGraphic(ls, movingGraphics, 0, deltaY);
					helper.translationComplete(ls, movingGraphics);

					float eoY = headerBBox.height/2;

					// Move the message
					movingGraphics.clear();
					movingGraphics.add(message);

					MoveConnection moveConnection = (MoveConnection) ModelerConfig.getConfig(message).getExtension(MoveConnection.class);
					moveConnection.getConnectedGraphicsForMove(message, movingGraphics);

					for (IlvGraphic g : movingGraphics) {

						helper.translateGraphic(g, movingGraphics, 0, eoY);
					}

					for (IlvGraphic g : movingGraphics) {

						helper.translationComplete(g, movingGraphics);
					}

					// Move the EO to the starting message
					IlvPoint p1 = new IlvPoint(lc.getConnectionPoint(message, false, null));
					// Read the connection point again after the message moved, so the first EO in
					// the chain is shifted by the remaining gap between the header height and that
					// point.
					eoY = headerBBox.height - p1.y;

					movingGraphics.clear();
					ExecutionOccurrenceShape tmpEO = MessageUtils.getFirstInChain(fromEO);
					movingGraphics.add(tmpEO);

					moveConnection = (MoveConnection) ModelerConfig.getConfig(tmpEO).getExtension(MoveConnection.class);
					moveConnection.getConnectedGraphicsForMove(tmpEO, movingGraphics);

					for (IlvGraphic g : movingGraphics) {

						helper.translateGraphic(g, movingGraphics, 0, eoY);
					}

					for (IlvGraphic g : movingGraphics) {

						helper.translationComplete(g, movingGraphics);
					}

					IlvRect lsBBox = ls.boundingBox(null);
					// The new target point is the lifeline's left edge at half the header height,
					// which is where the lifeline was moved to meet the message.
					IlvPoint p2 = new IlvPoint(lsBBox.x, lsBBox.y + headerBBox.height/2);

					GraphicConnector.findOrCreateConnector(ls).connectLink(message, p2, false, (IlvTransformer) null);
					message.setTo(ls);
					
					IlvTransformer convFrom = ManagerUtil.getConversionTransformer(linkMgr, fromEO.getLifeline());
					// Convert the point into the sending EO's lifeline coordinates and snap x to
					// that EO's left edge, so the source end stays on the sender.
					convFrom.inverse(p2);
					p2.x = fromEO.boundingBox(null).x;
					
					GraphicConnector.findOrCreateConnector(fromEO).connectLink(message, p2, true, (IlvTransformer) null);
					message.setFrom(fromEO);					
					MessageUtils.postLinkUpdate(message);

					// Record the EO the message originally pointed to as the creation occurrence.
					// This runs inside the same manager action as the moves above.
					setCreationOccurrence(modelerContext, ls, creationEO);
					
					return Boolean.TRUE;
				}
			}, 9);
			
		} catch (Throwable t) {					
			FeedbackManager.reportException(t);
		}
	}

	
	/**
	 * Set the lifeline's creation occurrence to null.  Move all of the
	 * EOs up to where the occurrence was. 
	 * 
	 * @param modelerContext	The modeler context
	 * @param ls				The lifeline shape to check
	 */
	private void removeCreationOccurrence(final ModelerContext modelerContext, final LifelineShape ls) {

		// The creation occurrence is cleared at once, but the move is deferred until the mediation
		// manager runs queued work.
		ls.setCreationOccurrence(null);
		
		MediationManager mm = (MediationManager) modelerContext.getExtension(MediationManager.class);
		mm.invokeLater(new Runnable() {

			@Override
			public void run() {

				// This runs later: a lifeline that has left the diagram meanwhile is not moved.
				IlvManager mgr = ManagerUtil.getManager(ls);
				if (mgr == null) {
					return;
				}
				IlvPoint newPoint = SequenceDiagramUtils.getLifelineStartPoint(mgr);
				IlvRect bbox = ls.boundingBox(null);
				// Offset that brings the lifeline top back to the diagram's lifeline start point.
				// Example: start y=50 and lifeline top 110 give -60, which moves it up. It is
				// passed to apply as a boxed Float.
				final float newY = newPoint.y - bbox.y;
				
				ManagerUtil.getManager(ls).applyToObject(ls, new IlvApplyObject() {
					
					@Override
					public void apply(IlvGraphic g, Object object) {

						LifelineTranslatorHelper helper = (LifelineTranslatorHelper) ModelerConfig.getConfig(g).getExtension(TranslatorHelper.class);

						HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
						movingGraphics.add(g);

						helper.translateGraphic(g, movingGraphics, 0, (Float) object);
						helper.translationComplete(g, movingGraphics);
					}				
				}, newY, true);
			}
		});
	}
	
	
	/**
	 * Set the lifeline's creation occurrence to the specified EO.  Move all of
	 * the EOs down by an amount equal to how much the new EO was shifted. 
	 * 
	 * @param modelerContext	The modeler context
	 * @param ls				The lifeline shape to check
	 * @param eoShape 			The EO to set as the new creating occurrence
	 */
	private void setCreationOccurrence(final ModelerContext modelerContext, final LifelineShape ls, final ExecutionOccurrenceShape eoShape) {
		
		ls.setCreationOccurrence(eoShape);
		
		ManagerUtil.getManager(ls).applyToObject(ls, new IlvApplyObject() {

			@Override
			public void apply(IlvGraphic g, Object object) {

				LifelineTranslatorHelper helper = (LifelineTranslatorHelper) ModelerConfig.getConfig(g).getExtension(TranslatorHelper.class);

				HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
				movingGraphics.add(g);

				// Passes no offset, so only the expansion of affected shapes below the EO moves
				// anything.
				helper.postTranslateExpandAffected(g, movingGraphics);	// Will shift lower EOs as well to account for newly placed EO
				helper.translationComplete(g, movingGraphics);
			}
		}, null, true);
	}
}
