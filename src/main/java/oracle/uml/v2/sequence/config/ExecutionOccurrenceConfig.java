/*
 * Configures the diagram node for a behavior execution specification drawn on a sequence-diagram
 * lifeline. initConfig registers the node's behaviour as extensions: selection, move rules,
 * default size, containment and lifeline preferences. The create* factories supply the mediator,
 * graphic bridge, structure data, semantic creator, delete handler and inline editing. install
 * also registers a bridge for the legacy execution-specification type id that rewrites element
 * references to the behavior type before building graphics. When a drag is collected, an
 * occurrence pulls in the targets of its outgoing non-reply messages recursively, and it may move
 * sideways only when its lifeline moves with it.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.util.Set;

import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.ide.Context;
import oracle.modeler.accessibility.DefaultGraphicNavigator;
import oracle.modeler.accessibility.GraphicDescriptorCreator;
import oracle.modeler.accessibility.GraphicNavigator;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.controller.edit.EditInlineHandler;
import oracle.modeler.controller.select.DefaultSelectionType;
import oracle.modeler.controller.select.SelectionType;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.dif.NodeGraphicBridge;
import oracle.modeler.explorer.GraphicDescriptor;
import oracle.modeler.explorer.StructureData;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.interactor.MoveConnection;
import oracle.modeler.interactor.MoveConstraint;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.mof.config.AbstractFacilityObjectNodeConfig;
import oracle.modeler.mof.config.structure.FacilityObjectStructureDataCreator;
import oracle.modeler.preference.DefaultPreferencesProvider;
import oracle.modeler.preference.PreferenceType;
import oracle.modeler.preference.PreferencesProvider;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.AutoLayoutSupport;
import oracle.modeler.shape.config.BasePropertyUpdater;
import oracle.modeler.shape.config.ContainedNodeExtension;
import oracle.modeler.shape.config.DefaultEditInlineHandler;
import oracle.modeler.shape.config.GraphicPropertyUpdater;
import oracle.modeler.shape.config.NodeDefaultSizeSpecifier;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.BehaviorExecutionSpecification;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;
import oracle.uml.v2.sequence.preference.SequencePreferences;

public class ExecutionOccurrenceConfig extends AbstractFacilityObjectNodeConfig {

    /**
     * Current type id prefix; references that start with INVALID_TYPE are rewritten to start with
     * this instead.
     */
    public static final String TYPE = "uml:BehaviorExecutionSpecification";
    /**
     * Legacy type id prefix; install maps stored graphics of this type onto this config's own node
     * bridge.
     */
    public static final String INVALID_TYPE = "uml:ExecutionSpecification";

    public ExecutionOccurrenceConfig() {
        super(BehaviorExecutionSpecification.ELEMENT$);
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        putExtension(SelectionType.class, new DefaultSelectionType(ExecutionOccurrenceConfig.class));
    	// Stops horizontal drift unless the owning lifeline is part of the same move; see
    	// ExecutionOccurrenceMoveConstraint.
    	putExtension(MoveConstraint.class, new ExecutionOccurrenceMoveConstraint());
        // Adds message targets to a move so connected occurrences follow their sender.
        putExtension(MoveConnection.class, new ExecutionOccurrenceMoveConnection());
        putExtension(AutoLayoutSupport.class, new SequenceAutoLayoutSupport());
        // The minimum size comes from the shape constants. The preferred size of 0 by 0 makes the
        // graphic bridge substitute DEFAULT_WIDTH and DEFAULT_HEIGHT when it builds the shape.
        putExtension(NodeDefaultSizeSpecifier.class, new ExecutionOccurrenceDefaultSizeSpecifier());

        putExtension(ContainedNodeExtension.class, new ContainedNodeExtension() {
            // Returning false from both checks keeps an occurrence from being dragged or copied
            // out of the lifeline that contains it.
            public boolean canMoveFromContainer(IlvGraphic graphic) {
                return false;
            }

            public boolean canCopyFromContainer(IlvGraphic graphic) {
               return false;
            }
        });

        // Reuses the lifeline preference key and lifeline preference set with no extra preference
        // types, so occurrences follow the lifeline settings.
        putExtension(PreferencesProvider.class,
                     new DefaultPreferencesProvider("uml-lifeline",
                     SequencePreferences.UML_LIFELINE_PREFERENCES, new PreferenceType[] {}));
    }

    @Override
    public void install(final ModelerContext context) {
        super.install(context);

        ModelerGraphicBridge modelerGraphicBridge = (ModelerGraphicBridge) context.getExtension(ModelerGraphicBridge.class);
        // The legacy type alias is registered only when the context provides a
        // ModelerGraphicBridge; otherwise legacy ids get no special handling from this config.
        if (modelerGraphicBridge != null) {
            // workaround to handle alter shape type for the execution occurrence,
            // from ExecutionSpecification to BehaviorExecutionSpecification
            modelerGraphicBridge.addNodeGraphicBridge(INVALID_TYPE, new NodeGraphicBridge() {
                // Only this entry point rewrites the reference. The other two methods pass their
                // arguments straight to this config's NodeGraphicBridge extension.
                public void createNodeGraphic(ModelerGraphicBridge bridge, GraphNode gn, IlvGraphic parentGraphic, ElementReference ref) {
                    // construct the correct type id
                    String id = ref.getId();
                    if (id.startsWith(INVALID_TYPE)) {
                        // Keeps the suffix and swaps the prefix. For example,
                        // "uml:ExecutionSpecification/x" becomes
                        // "uml:BehaviorExecutionSpecification/x", while ids without the legacy
                        // prefix pass through unchanged.
                        id = TYPE + id.substring(INVALID_TYPE.length());
                    }

                    // replace the element reference
                    ElementReference newRef =
                        ((ElementReferenceFactory) context.getExtension(ElementReferenceFactory.class)).createFromId(id);

                    // create the graphic
                    ((NodeGraphicBridge) ExecutionOccurrenceConfig.this.getExtension(NodeGraphicBridge.class))
                        .createNodeGraphic(bridge, gn, parentGraphic, newRef);
                }

                // Receives the reference as given; no id rewrite happens when a graphic is created
                // from a rectangle.
                public IlvGraphic createNodeGraphic(ModelerGraphicBridge bridge, IlvRect rect, IlvGraphic parentGraphic, ElementReference ref) {
                    return ((NodeGraphicBridge) ExecutionOccurrenceConfig.this.getExtension(NodeGraphicBridge.class))
                        .createNodeGraphic(bridge, rect, parentGraphic, ref);
                }

                public void updateNode(ModelerGraphicBridge bridge, GraphNode gn) {
                    ((NodeGraphicBridge) ExecutionOccurrenceConfig.this.getExtension(NodeGraphicBridge.class))
                        .updateNode(bridge, gn);
                }
            });
        }
    }

    protected GraphicDescriptorCreator createGraphicDescriptorCreator() {
        return new ExecutionOccurrenceGraphicDescriptorCreator();
    }

    protected GraphicNavigator createGraphicNavigator() {
        return new DefaultGraphicNavigator();
    }

    protected Mediator createMediator() {
        return new ExecutionOccurrenceMediator(this);
    }

    protected NodeGraphicBridge createGraphicBridge() {
        return new ExecutionOccurrenceGraphicBridge(this);
    }

    protected GraphicPropertyUpdater createGraphicPropertyUpdater() {
        return new BasePropertyUpdater(this, null, null) {
            
            // Fills the occurrence with the lifeline secondary color, so it tracks that lifeline
            // preference rather than a setting of its own.
            protected PreferenceDefinition getShapeFillColorPreference() {
                return SequencePreferences.UML_LIFELINE_SECONDARY_COLOR;
            }
        };
    }

    protected StructureDataCreator createStructureDataCreator() {
        return new ExecutionOccurrenceStructureDataCreator();
    }

    protected SemanticModelCreator createSemanticModelCreator() {
        return new ExecutionOccurrenceSemanticModelCreator(this, getMOFType());
    }

    protected SemanticDeleteHandler createSemanticDeleteHandler() {
        return new SequenceObjectDeleteHandler();
    }

    protected boolean isDiagramRoot() {
        return false;
    }

    protected EditInlineHandler createEditInlineHandler() {
        return new ExecutionOccurrenceEditInlineHandler();
    }
        
    private static class ExecutionOccurrenceGraphicDescriptorCreator extends
            FacilityObjectStructureDataCreator implements GraphicDescriptorCreator {

        /**
         * Looks up the element reference stored on the graphic and builds the descriptor through
         * the structure-data path with no diagram element. The label therefore comes from getLabel
         * below.
         */
        public GraphicDescriptor createDescriptor(Context context, IlvGraphic graphic) {
            ElementReference ref = ElementReferenceManager.getElementReference(graphic);
            return createStructureData(context, ref, graphic, null);
        }

        protected String getLabel(Context context, FacilityObject fo) {
            // Names the occurrence after its FINISH occurrence specification, passing false where
            // the structure-tree creator passes true.
            FacilityObject finishFO = (FacilityObject) fo.get(ExecutionSpecification.FINISH);
            return SequenceDiagramUtils.getOccurrenceName(finishFO, false);
        }
    }

    private static class ExecutionOccurrenceStructureDataCreator extends
            FacilityObjectStructureDataCreator {
        @Override
        public StructureData createStructureData(Context context, ElementReference ref, IlvGraphic graphic, DiagramElement diagramElement) {
            StructureData sd = super.createStructureData(context, ref, graphic, diagramElement);
            if (sd != null) {
                // Structure data for occurrences is built but hidden from the structure view; a
                // null result is returned unchanged.
                sd.setVisible(false);
            }
            return sd;
        }
    
        protected String getLabel(Context context, FacilityObject fo) {
            // the label is taken from the finish occurrence
            FacilityObject finishFO = (FacilityObject) fo.get(ExecutionSpecification.FINISH);
            return SequenceDiagramUtils.getOccurrenceName(finishFO, true);
        }
    }

    private static class ExecutionOccurrenceEditInlineHandler extends DefaultEditInlineHandler {

        protected IlvGraphic getDefaultSubObject(IlvGraphic mainObject) {
            // Inline editing targets the sub-object named "name" when the graphic is a bag; any
            // other graphic has no default sub-object.
            if (mainObject instanceof IlvGraphicBag) {
                return ((IlvGraphicBag) mainObject).getObject("name");
            } else {
                return null;
            }
        }
    }

    private static class ExecutionOccurrenceDefaultSizeSpecifier implements
            NodeDefaultSizeSpecifier {
        public Dimension getMinimumSize() {
            // The float minimum constants are truncated to whole pixels by the int cast.
            return new Dimension((int) ExecutionOccurrenceShape.MIN_WIDTH, (int) ExecutionOccurrenceShape.MIN_HEIGHT);
        }

        public Dimension getPreferredSize() {
            return new Dimension(0, 0);
        }

        public DimensionFloat getPreferredSize(IlvGraphic graphic) {
            return null;
        }
    }

    private static class ExecutionOccurrenceMoveConnection implements MoveConnection {

        public void getConnectedGraphicsForMove(IlvGraphic toMoveGraphic,
                                                Set<IlvGraphic> allMovingGraphics) {
            if (toMoveGraphic instanceof ExecutionOccurrenceShape) {
                // Precondition: an occurrence's manager is its LifelineShape; any other manager
                // makes this cast fail.
                LifelineShape lifeline =
                    (LifelineShape) ManagerUtil.getManager(toMoveGraphic);

                // This check stops endless recursion: if the owning lifeline is
                // already being moved, the occurrence moves with it and there is
                // nothing more to collect here.
                if (allMovingGraphics.contains(lifeline)) {
                    return;
                }

                // check for constructor messages and do the right thing
                ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) toMoveGraphic;
                // A creation execution reached through a message has just been added to the set by
                // the loop below, so the walk stops here. Messages leaving a creation execution
                // are therefore not followed from that path.
                if (eo.isCreationExecution() && allMovingGraphics.contains(eo)) {
                    return;
                }

                Set<MessageLinkImage> messages =
                    lifeline.getMessagesFrom((ExecutionOccurrenceShape) toMoveGraphic);
                // Walks the messages leaving this occurrence and skips replies, so only the
                // receivers of forward messages are dragged along.
                for (MessageLinkImage link : messages) {
                    String type = link.getMessageSort();
                    if (!"reply".equals(type)) {
                        IlvGraphic toGraphic = link.getTo();
                        // Adding the target before recursing prevents revisiting graphics, which
                        // ends the walk on cyclic message chains.
                        if (!allMovingGraphics.contains(toGraphic)) {
                            allMovingGraphics.add(toGraphic);
                            // the connection might come out of a nested execution
                            // occurrence, so do it recursively
                            getConnectedGraphicsForMove(toGraphic, allMovingGraphics);
                        }
                    }
                }
            } else if (toMoveGraphic instanceof LifelineShape) {
                // special case, allow move of owned occurrence
                IlvGraphic graphic =
                    ((LifelineShape) toMoveGraphic)
                    .getObject("LifelineShape.CREATION_EXECUTION_OCCURRENCE");
                if (graphic != null) {
                    getConnectedGraphicsForMove(graphic, allMovingGraphics);
                }
            }
        }
    }

    private static class ExecutionOccurrenceMoveConstraint implements MoveConstraint {
    	public DimensionFloat getConstrainedMoveVector(IlvGraphic graphic,
                Set<IlvGraphic> allMovingGraphics, float dx, float dy) {
    		float cdx = dx;
    		float cdy = dy;

    		// Keeps an occurrence on its lifeline's vertical line. With dx=5 and dy=10, the result
    		// is (0,10) if the lifeline is not moving and (5,10) if it is. Other graphics keep
    		// (dx,dy).
    		if (graphic instanceof ExecutionOccurrenceShape) {
    			if (!allMovingGraphics.contains(((ExecutionOccurrenceShape)graphic).getLifeline())) {
    				cdx = 0f;
    			}
    		}

    		return new DimensionFloat(cdx, cdy);
    	}
    }    
}
