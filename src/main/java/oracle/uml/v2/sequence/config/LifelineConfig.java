/*
 * Configures how UML lifeline nodes behave in a sequence diagram. initConfig registers extensions
 * on top of the base facility-object config, and the create* methods supply the handlers the base
 * class asks for: editing, mediation, bridging, property updates, semantic creation and deletion.
 * The two static setters attach small separate configs to a lifeline's header box and its line
 * graphic, so each part gets its own descriptor label, highlight and layout support. The nested
 * classes carry the behaviour. They apply preferences and header icons under undo, clamp drag
 * vectors, pick semantic deletes, rename the represented property, and place new lifelines near
 * the view centre.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLine;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Set;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.dragdrop.DefaultDropPlugin;
import oracle.diagram.framework.dragdrop.DiagramDropPlugin;
import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.undo.AbstractApplyObjectUndoableStep;
import oracle.diagram.framework.interaction.EditInteractor;
import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.interaction.InPlaceEditor;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.CreateDefaultNodeHandler;
import oracle.diagram.framework.palette.CreateNodePaletteItemHandler;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.diagram.framework.undo.UndoableStep;
import oracle.ide.Context;
import oracle.ide.palette2.PaletteItem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.accessibility.DefaultGraphicNavigator;
import oracle.modeler.accessibility.GraphicDescriptorCreator;
import oracle.modeler.accessibility.GraphicNavigator;
import oracle.modeler.browse.SelectableTypesProvider;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.delete.GraphicDeleteHandler;
import oracle.modeler.controller.delete.NodeGraphicDeleteHandler;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.controller.edit.EditInlineHandler;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.controller.select.DefaultSelectionType;
import oracle.modeler.controller.select.SelectionType;
import oracle.modeler.dif.NodeGraphicBridge;
import oracle.modeler.explorer.GraphicDescriptor;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.interactor.HighlightHelper;
import oracle.modeler.interactor.MoveConstraint;
import oracle.modeler.interactor.TranslatorHelper;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.mof.config.AbstractFacilityObjectNodeConfig;
import oracle.modeler.mof.edit.interactor.FacilityObjectInPlaceEditorProvider;
import oracle.modeler.preference.DefaultPreferencesProvider;
import oracle.modeler.preference.PreferenceType;
import oracle.modeler.preference.PreferencesProvider;
import oracle.modeler.preference.ui.PanelContentHandler;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.AutoLayoutSupport;
import oracle.modeler.shape.config.BasePropertyUpdater;
import oracle.modeler.shape.config.ContainedNodeExtension;
import oracle.modeler.shape.config.DefaultEditInlineHandler;
import oracle.modeler.shape.config.GraphicPropertyUpdater;
import oracle.modeler.shape.config.NodeDefaultSizeSpecifier;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.modeler.shape.edit.InPlaceEditorProvider;
import oracle.modeler.shape.edit.InPlaceEditorProviderMap;
import oracle.modeler.shape.edit.SignatureHelper;
import oracle.modeler.shape.graphic.IconHeader;
import oracle.modeler.shape.graphic.ResolvableGraphic;
import oracle.modeler.shape.graphic.SVGCachedIcon;
import oracle.modeler.undo.IconHeaderUndoableStep;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.sequence.features.LifelineDescriptor;
import oracle.uml.v2.sequence.features.LifelineEditPropertiesHandler;
import oracle.uml.v2.sequence.features.LifelineUtils;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineHighlightHelper;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;
import oracle.uml.v2.sequence.preference.LifelineOptions;
import oracle.uml.v2.sequence.preference.SequencePreferences;

/**
 * Node config for Lifeline elements; most behaviour is delegated to the nested helper classes
 * below through the extension map filled in initConfig.
 */
public class LifelineConfig extends AbstractFacilityObjectNodeConfig {

  public static final String TYPE = "uml:Lifeline";

  public LifelineConfig() {
    // Hands the Lifeline metamodel element to the base config, so this config is bound to that
    // element type.
    super(Lifeline.ELEMENT$);
  }

  protected void initConfig() {
    // The base extensions are registered first, so every putExtension below replaces the base
    // entry for the same key rather than being overwritten by it.
    super.initConfig();

    // no selectable types provider for lifelines
    putExtension(SelectableTypesProvider.class, null);

    // The selection type is keyed by this config class.
    putExtension(SelectionType.class, new DefaultSelectionType(LifelineConfig.class));

    // Drag vectors for lifelines and their execution occurrences are reshaped by
    // LifelineMoveConstraint further down.
    putExtension(MoveConstraint.class, new LifelineMoveConstraint());
    putExtension(TranslatorHelper.class, new LifelineTranslatorHelper());

    putExtension(HighlightHelper.class, new LifelineHighlightHelper());
    putExtension(NodeDefaultSizeSpecifier.class, new LifelineDefaultSizeSpecifier());
    putExtension(GraphicDeleteHandler.class, new LifelineGraphicDeleteHandler());
    
    // auto layout support
    putExtension(AutoLayoutSupport.class, new SequenceAutoLayoutSupport());

    putExtension(PanelContentHandler.class, new LifelineOptions("LifelineOptions"));
    
    // Both checks answer false for any graphic, so a lifeline can be neither moved nor copied out
    // of its container.
    putExtension(ContainedNodeExtension.class, new ContainedNodeExtension() {
      @Override
      public boolean canMoveFromContainer(IlvGraphic g) {
        return false;
      }

      @Override
      public boolean canCopyFromContainer(IlvGraphic g) {
        return false;
      }
    });
    // The map is keyed by the sub-object name "name", the same child that
    // LifelineEditInlineHandler returns as the default inline-edit target.
    InPlaceEditorProviderMap provider = new InPlaceEditorProviderMap();
    putExtension(InPlaceEditorProvider.class, provider);
    provider.registerProvider(null, 
                              "name", 
                              new LifelineInPlaceEditorProvider());  
    // register preferences provider for UML lifeline preferences
    putExtension(PreferencesProvider.class, 
                 new DefaultPreferencesProvider("uml-lifeline", 
                                                SequencePreferences.UML_LIFELINE_PREFERENCES,
                                                new PreferenceType[0]));
    // register diagram drop plugin
    DefaultDropPlugin dropPlugin = new DefaultDropPlugin();
    // Drops are routed to LifelineTCDropHandler with weight 1.0f; the header box config registers
    // the same handler so drops on the header reach it too.
    dropPlugin.registerDropHandler(new LifelineTCDropHandler(), 1.0f);
    putExtension(DiagramDropPlugin.class, dropPlugin);   
  }

  protected EditPropertiesHandler createEditPropertiesHandler() {
    return new LifelineEditPropertiesHandler();
  }

  protected StructureDataCreator createStructureDataCreator() {
    return new LifelineStructureDataCreator();
  }

  protected PaletteItemHandler createPaletteItemHandler(DiagramContext context) {
    // Wraps a LifelineNodeFactory, and swaps the default-create path for
    // CreateDefaultLifelineHandler so non-drag creation uses the lifeline placement rules.
    return new CreateNodePaletteItemHandler(new LifelineNodeFactory(context, this)) {
      @Override
      protected CreateDefaultNodeHandler createDefaultCreateHandler(DiagramContext context,
                                                                    PaletteItem item) {
        return new CreateDefaultLifelineHandler(context, item, getFactory());
      }
    };
  }
  
  protected GraphicDescriptorCreator createGraphicDescriptorCreator() {
    // The pattern "{0}" makes the descriptor label just the lifeline name, while the header and
    // line configs use patterns read from the resource bundle.
    return new LifelineComponentGraphicDescriptorCreator("{0}");
  }
  
  protected GraphicNavigator createGraphicNavigator() {
    return new DefaultGraphicNavigator();
  }

  protected Mediator createMediator() {
    return new LifelineMediator(this);
  }

  protected NodeGraphicBridge createGraphicBridge() {
    return new LifelineGraphicBridge(this);
  }

  protected GraphicPropertyUpdater createGraphicPropertyUpdater() {
    return new LifelinePropertyUpdater(this);
  }
  
  protected SemanticModelCreator createSemanticModelCreator() {
    // The semantic model creator gets both this config and its MOF type.
    return new LifelineSemanticModelCreator(this, getMOFType());
  }
  
  protected SemanticDeleteHandler createSemanticDeleteHandler() {
    return new SequenceObjectDeleteHandler();
  } 
  
  protected EditInlineHandler createEditInlineHandler() {
    return new LifelineEditInlineHandler();
  }
  
  public static void setLifelineHeaderBoxConfig (LifelineHeaderBox headerBox)
  {
    // Each call builds a new config object and initialises it with an empty HashStructure before
    // setConfig attaches it to the header box, so no config instance is shared between graphics.
    LifelineHeaderBoxConfig  config = new LifelineHeaderBoxConfig ();
    config.init (HashStructure.newInstance ());
    config.setConfig (headerBox);
  }

  public static void setLifelineLineConfig (IlvLine lifelineLine)
  {
    // Same sequence as the header box: a new config per call, initialised with an empty structure,
    // then applied to the line graphic.
    LifelineLineConfig  config = new LifelineLineConfig ();
    config.init (HashStructure.newInstance ());
    config.setConfig (lifelineLine);
  }
  
  /**
   * Builds explorer and accessibility descriptors by reusing the structure-data creation it
   * inherits, and differs only in how it formats the label.
   */
  private static class LifelineComponentGraphicDescriptorCreator 
      extends LifelineStructureDataCreator 
      implements GraphicDescriptorCreator {
    
    private String _format;
    private String _noNameText;
    
    public LifelineComponentGraphicDescriptorCreator(String format) {
      _format = format;
      // The fallback text is read once, when the object is constructed, from the ExplorerResources
      // bundle through this class's loader.
      _noNameText = BundleLoader.getBundle("oracle.uml.v2.sequence.res.ExplorerResources", LifelineConfig.class.getClassLoader()).getString("NoName.text");      
    }
    /**
     * Resolves the graphic's element reference and passes it with the graphic to the inherited
     * createStructureData; the last argument is null.
     */
    public GraphicDescriptor createDescriptor(Context context, IlvGraphic graphic) {
      ElementReference ref = ElementReferenceManager.getElementReference(graphic);
      return createStructureData(context, ref, graphic, null);
    }
    
    @Override
    protected String getLabel(Context context, FacilityObject lsFO) {
      // The name comes from the lifeline's reference descriptor, looked up with a null modeler
      // context. A null or empty name falls back to the NoName text before formatting. For
      // example, format "{0}" with name "a" yields "a".
      LifelineDescriptor descriptor = LifelineUtils.getLifelineReferenceDescriptor(null, lsFO);
      String name = descriptor.getName();
      if( name==null || name.length()== 0) {
        name = _noNameText;
      }
      return MessageFormat.format(_format, name);
    }
  }
  
  /**
   * Config applied to a lifeline header box. It has the same drop handler, layout and highlight
   * support as the lifeline, and its descriptor label uses the LifelineHeaderFormat.text pattern.
   */
  private static class LifelineHeaderBoxConfig extends ModelerConfig
  {
    public LifelineHeaderBoxConfig() {
    }

    protected void initConfig()
    {
      DefaultDropPlugin dropPlugin;
      
      dropPlugin = new DefaultDropPlugin ();
      dropPlugin.registerDropHandler (new LifelineTCDropHandler (), 1.0f);
      putExtension (DiagramDropPlugin.class, dropPlugin);

      putExtension(AutoLayoutSupport.class, new SequenceAutoLayoutSupport());
      putExtension(HighlightHelper.class, new LifelineHighlightHelper());
      putExtension(StructureDataCreator.class, new LifelineStructureDataCreator());
      String  format = BundleLoader.getBundle("oracle.uml.v2.sequence.res." +
                                                "ExplorerResources",
                                              LifelineConfig.class.getClassLoader()).
        getString("LifelineHeaderFormat.text");
      putExtension(GraphicDescriptorCreator.class,
                   new LifelineComponentGraphicDescriptorCreator(format));
    }
  }


  /**
   * Config applied to the lifeline's line. It matches the header config except that it registers
   * no drop plugin and uses the LifelineLineFormat.text pattern.
   */
  private static class LifelineLineConfig extends ModelerConfig
  {
    public LifelineLineConfig() {
    }

    protected void initConfig()
    {
      putExtension(HighlightHelper.class, new LifelineHighlightHelper());
      putExtension(AutoLayoutSupport.class, new SequenceAutoLayoutSupport());
      putExtension(StructureDataCreator.class, new LifelineStructureDataCreator());
      String  format = BundleLoader.getBundle("oracle.uml.v2.sequence.res." +
                                                "ExplorerResources",
                                              LifelineConfig.class.getClassLoader()).
        getString("LifelineLineFormat.text");
      putExtension(GraphicDescriptorCreator.class,
                   new LifelineComponentGraphicDescriptorCreator(format));
    }
  }


  private static class LifelineDefaultSizeSpecifier implements NodeDefaultSizeSpecifier {

    public Dimension getMinimumSize() {
      // Float.valueOf(...).intValue() truncates toward zero, so a fractional minimum such as 39.9
      // becomes 39.
      return new Dimension(Float.valueOf(LifelineShape.MIN_WIDTH).intValue(),
                           Float.valueOf(LifelineShape.MIN_HEIGHT).intValue());
    }

    public Dimension getPreferredSize() {
      // The fixed preferred size is 100 by 212; CreateDefaultLifelineHandler centres new lifelines
      // using the factory's preferred size.
      return new Dimension(Float.valueOf(100.0f).intValue(),
                           Float.valueOf(212.0f).intValue());
    }

    public DimensionFloat getPreferredSize(IlvGraphic graphic) {
      // No per-graphic size is computed; every graphic gets null here.
      return null;
    }
  }

  /**
   * Runs the base update, then applies the secondary-colour preference, then refreshes the header
   * icon. Each change is wrapped in its own undoable step, but only when the graphic's undo
   * manager exists and has an open transaction.
   */
  private static class LifelinePropertyUpdater extends BasePropertyUpdater {

    public LifelinePropertyUpdater(LifelineConfig config) {
      super(config, null, null);
    }

    public void updateProperties(IlvGraphic graphic) {
      super.updateProperties(graphic);

      // update lifeline preferences
      ModelerConfig config = getConfig();
      // The provider is the PreferencesProvider registered in initConfig; with no provider, the
      // colour step is skipped entirely.
      PreferencesProvider pp = (PreferencesProvider) config.getExtension(PreferencesProvider.class);
      if (pp != null) {
        PreferenceStore prefs = pp.getPreferenceStore(graphic);
        // update secondary color
        LifelineShape ls = (LifelineShape) graphic;
        
        // setup undoable step
        ModelerUndoableStepManager usm = ModelerUndoableStepManager.getUndoableStepManager(graphic);
        // The undo state is captured before the change and the redo state after it; outside a
        // transaction the colour changes with no undo record.
        UndoableStep undoStep = null;
        if( usm != null && usm.hasTransaction() ) {
          undoStep = new LifelinePropertyUndoableStep(ls);
          undoStep.storeUndoState();
          usm.addUndoableStep(undoStep);
        }
        
        // The colour is set only when the store holds a value, so otherwise the old colour stays
        // and the step's undo and redo states are equal.
        if (prefs.hasPreferenceValue(SequencePreferences.UML_LIFELINE_SECONDARY_COLOR)) {
          ls.setShapeSecondaryColor((Color) prefs.getPreferenceValue(
              SequencePreferences.UML_LIFELINE_SECONDARY_COLOR));
        }
        
        if( undoStep != null ) {
          undoStep.storeRedoState();
        }
      }

      // update the header icon
      IlvGraphicBag bag = (IlvGraphicBag) graphic;
      // The graphic must be an IlvGraphicBag, or the cast fails; the header is found by the child
      // name "header" and may be absent.
      IconHeader header = (IconHeader) bag.getObject("header");
      if (header != null) {
        // The icon stays null, so the header shows no icon, when the graphic has no element
        // reference or the reference resolves to no object.
        URL icon = null;
        ModelerContext modelerContext = ModelerContext.getContext(graphic);
        ElementReference lsRef = ElementReferenceManager.getElementReference(graphic);
        if (lsRef != null) {
          // The reference is resolved against the IDE context held by the graphic's modeler
          // context.
          FacilityObject lsFO = (FacilityObject) lsRef.get(modelerContext.getIdeContext());
          if (lsFO != null) {
            LifelineDescriptor descriptor = LifelineUtils.getLifelineReferenceDescriptor(modelerContext, lsFO);
            icon = descriptor.getIconURL();
          }
        }
        // unresolved graphics show the error icon
        if( graphic instanceof ResolvableGraphic &&
            ((ResolvableGraphic)graphic).getResolutionState() == ResolvableGraphic.State.ERROR ) {
          // The error state overrides any icon taken from the descriptor.
          icon = SVGCachedIcon.getErrorIconURL();
        }
        
        // setup undoable step
        ModelerUndoableStepManager usm = ModelerUndoableStepManager.getUndoableStepManager(graphic);
        UndoableStep undoStep = null;
        if( usm != null && usm.hasTransaction() ) {
          undoStep = new IconHeaderUndoableStep((IlvGraphic)header);
          undoStep.storeUndoState();
          usm.addUndoableStep(undoStep);
        }
        
        header.setIcon(icon);
        
        if( undoStep != null ) {
          undoStep.storeRedoState();
        }   
        
      }
    }
  }

  /**
   * Records the secondary colour before and after a change so that undo and redo can reapply
   * either value; either value may be null.
   */
  private static class LifelinePropertyUndoableStep extends AbstractApplyObjectUndoableStep {

    private Color _oldSecondaryColor = null;
    private Color _newSecondaryColor = null;
    
    public LifelinePropertyUndoableStep(LifelineShape ls) {
      super(ls);
    }

    public void storeUndoState() {
      _oldSecondaryColor = getLifelineShape().getShapeSecondaryColor();      
    }

    public void storeRedoState() {
      _newSecondaryColor = getLifelineShape().getShapeSecondaryColor();      
    }
    
    protected void undoImpl() {
      getLifelineShape().setShapeSecondaryColor(_oldSecondaryColor);
    }

    protected void redoImpl() {
      getLifelineShape().setShapeSecondaryColor(_newSecondaryColor);      
    }

    protected LifelineShape getLifelineShape() {
      // The wrapped graphic is assumed to be a LifelineShape, since only LifelinePropertyUpdater
      // creates this step.
      return (LifelineShape)getGraphic();
    }
  }

  private static class LifelineEditInlineHandler extends DefaultEditInlineHandler {

    protected IlvGraphic getDefaultSubObject(IlvGraphic mainObject) {
      if (mainObject instanceof IlvGraphicBag) {
        // Inline editing starts on the child named "name"; main objects that are not bags get no
        // default sub-object.
        return ((IlvGraphicBag) mainObject).getObject("name");
      }
      return null;
    }
  }

  /**
   * An inner, non-static class, so each instance is tied to the LifelineConfig that created it in
   * initConfig.
   */
  public class LifelineInPlaceEditorProvider extends FacilityObjectInPlaceEditorProvider {

    public LifelineInPlaceEditorProvider() {
      super(new LifelineSignatureHelper());
    }

    public InPlaceEditor getInPlaceEditorForGraphic(EditInteractor editInteractor, 
                                                    InPlaceEditContext initialContext) {
      if (initialContext.getMainObject() instanceof LifelineShape) {
        // use the lifeline shape as the editing manager
        initialContext.setManager((LifelineShape) initialContext.getMainObject());
      } 
      // Main objects that are not lifeline shapes reach the base provider with their context
      // unchanged.
      return super.getInPlaceEditorForGraphic(editInteractor, initialContext);
    }
  }

  private static class LifelineSignatureHelper implements SignatureHelper {

    /**
     * The displayed signature is the name of the element the lifeline represents, not the
     * lifeline's own name; it is null when nothing is represented.
     */
    public String getSignature(Object o) {
      FacilityObject fo = (FacilityObject) o;
      fo = (FacilityObject) fo.get(Lifeline.REPRESENTS);
      if (fo != null) {
        return (String) fo.get(NamedElement.NAME);
      }
      return null;
    }

    /**
     * A rename is written to the collaboration-role property found or created for the lifeline,
     * which ties it to the name getSignature reads. Objects that are not TransactionObjects are
     * rejected with false and nothing changes.
     */
    public boolean updateSignature(Object o, String signature) {
      if (o instanceof TransactionObject) {
        TransactionObject lsTO = (TransactionObject) o;
        Transaction trans = lsTO.getFacility();
        FacilityObject propertyFO = 
          SequenceDiagramUtils.getOrCreateCollaborationRoleProperty(trans, lsTO);
        // The returned property may already be part of the transaction; otherwise its transaction
        // counterpart is fetched so the set below is recorded in the same transaction.
        TransactionObject propertyTO = 
          propertyFO instanceof TransactionObject ? (TransactionObject) propertyFO : 
          trans.getTransactionObject(propertyFO);
        propertyTO.set(NamedElement.NAME, signature);
        return true;
      }
      return false;
    }
  }

  /**
   * Adds semantic deletes on top of the base node and link deletes. Only lifeline shapes that have
   * an element reference are added, and only when nodeDeleted does not report their graphic bag
   * among the deleted main-selection graphics. The targets are sets, so a lifeline the base
   * already added is not duplicated.
   */
  private static class LifelineGraphicDeleteHandler extends NodeGraphicDeleteHandler {
    
    @SuppressWarnings("unchecked")
    public void findDeletables(GraphicGrouper grouper,
                               Set<IlvGraphic> semanticDeletes, 
                               Set<IlvGraphic> diagramDeletes) {
      
      // fill in deletables with (main selection) nodes and links
      super.findDeletables(grouper, semanticDeletes, diagramDeletes);
      
      // add deleted lifelines that have a reference to a semantic object
      Collection<IlvGraphic> allGraphics = grouper.getExtensionClassGraphics(GraphicDeleteHandler.class,
                                                                             GraphicGrouper.GroupType.MAIN_SELECTION);
      for(IlvGraphic graphic : allGraphics) {
        if (graphic instanceof LifelineShape) {
          if( ElementReferenceManager.getElementReference(graphic) != null ) {
            // graphic is to be deleted, but is it a semantic delete?
            if( !nodeDeleted(allGraphics, graphic.getGraphicBag()) ) {   
              semanticDeletes.add(graphic);
            }
          }
        }
      }      
    }
  }
  
  /**
   * Places a lifeline created from the palette without a drag location.
   */
  private static class CreateDefaultLifelineHandler extends CreateDefaultNodeHandler {

    public CreateDefaultLifelineHandler(DiagramContext context, PaletteItem item,
                                        NodeItemFactory factory) {
      super(context, item, factory);
    }

    /*
     * create a lifeline from palette
     */
    protected boolean createNode(IlvGraphic ctx) {
      IlvGrapher context = (IlvGrapher) getRoot();
      NodeItemFactory factory = getFactory();
      IlvManagerView view = getManagerView();
      
      // xy represents a point *near* center screen
      IlvPoint location = new IlvPoint(view.getX()+(view.getWidth()/2), view.getY()+(view.getHeight()/2));
      view.getTransformer().inverse(location);

      Dimension d = factory.getPreferredSize();
      IlvPoint startPoint = SequenceDiagramUtils.getLifelineStartPoint(context);
      // With the preferred width 100 and a centre at 200, startX is 150. The y value comes from
      // the diagram's lifeline start point so new heads line up with existing ones, and it falls
      // back to the view centre when there is none.
      float startX = location.x - (d.width/2);             // centered on xy
      float startY = startPoint != null ? startPoint.y : location.y;
      IlvRect r = new IlvRect(startX, startY, d.width, d.height);
          
      // create and add new object to grapher
      IlvGraphic g = factory.createObject(r);
      // If the factory yields null, nothing is added but the method still reports true.
      if (g != null) {
        factory.initializeNewObject(getDiagramContext(), getPaletteItem(), context, g);
        context.addNode(g, true);
        // select only newly created objects
        context.setSelectionAdjusting(true);
        context.deSelectAll(true);
        context.setSelected(g, true, true);
        context.setSelectionAdjusting(false);
        // Post-creation runs after the node is in the grapher and selected.
        factory.postCreateNewObject(getDiagramContext(), getPaletteItem(), context, g, true);
      }
      return true;
    }
  }
  
  /**
   * Reshapes a drag vector (dx, dy) for lifelines and execution occurrences so that message
   * connection points do not end up above the heads they attach to. Other graphic types pass
   * through unchanged.
   */
  private static class LifelineMoveConstraint implements MoveConstraint {

    public DimensionFloat getConstrainedMoveVector(IlvGraphic graphic,
                                                   Set<IlvGraphic> allMovingGraphicsSet, 
                                                   float dx, float dy) {
      float cdx = dx;
      float cdy = dy;
      if (graphic instanceof LifelineShape) {
        LifelineShape ls = (LifelineShape) graphic;

        IlvGrapher g = (IlvGrapher) ManagerUtil.getManager(ls);
        IlvGraphicEnumeration gEnum = g.getLinksTo(ls);
        // Links arrive through getLinksTo; a lifeline with no incoming links falls through to the
        // horizontal-only case below.
        if (gEnum != null && gEnum.hasMoreElements()) {
          
          // a selected lifeline with incoming links only moves horizontally
          if( g.isSelected(graphic) ) {
            cdy = 0;
          } else {
            while (gEnum.hasMoreElements()) {
              // ensure that the link's connection point on the
              // attached lifeline is equal to or below the
              // lifeline's creation occurrence/head
              IlvLinkImage link = (IlvLinkImage) gEnum.nextElement();
              IlvGraphic from = link.getFrom();
              // A source that moves with this drag, or a creation execution whose own lifeline
              // moves, keeps its relative position, so it needs no limit.
              boolean doConstrainY = !allMovingGraphicsSet.contains(from);
              
              if( from instanceof ExecutionOccurrenceShape ) {
                ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape)from;
                if( fromEO.isCreationExecution() && allMovingGraphicsSet.contains( fromEO.getLifeline() )) {
                  doConstrainY = false;
                }              
              }
              
              if( doConstrainY ) {
                IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                IlvRect bbox = from.boundingBox();
                // This keeps the source connection point at or below the source's top. For
                // example, a source top at 50 and a connection at 80 give -30, so the lifeline may
                // rise at most 30.
                cdy = Math.max(cdy, (bbox.y - p.y));
              }
            }
            // otherwise only vertical motion is allowed
            cdx = 0;
          }
          // Lifelines with incoming links return here, so the cdy reset below never applies to
          // them.
          return new DimensionFloat(cdx, cdy);
        }
        // a lifeline without incoming links only moves horizontally
        cdy = 0;
      } else if (graphic instanceof ExecutionOccurrenceShape) {
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
        IlvRect eoBBox = eo.boundingBox(null);

        // ensure that the attached lifeline connection points 
        // remain at or below the lifeline head
        LifelineShape ls = (LifelineShape) ManagerUtil.getManager(eo);
        if( !allMovingGraphicsSet.contains( ls ) ) {
          IlvRect headerBBox = ls.getHeaderBoundingBox(null);
          ExecutionOccurrenceShape eoParent = eo.getEOParent();
          boolean isChildOfCreationOccurrence = (eoParent != null && eoParent == ls.getCreationOccurrence());
          // When the occurrence hangs from the creation occurrence, or ends at or above the header
          // bottom, the creation occurrence height is removed from the header box before clamping.
          if (isChildOfCreationOccurrence || eoBBox.y + eoBBox.height <= headerBBox.y+headerBBox.height) {
            // exclude the creation occurrence height from the header limit
            headerBBox.height -= ls.getCreationOccurrence().boundingBox(null).height;
          }
          // keep moving eo(s) within Lifeline bounds
          cdy = Math.max(headerBBox.y + headerBBox.height, eoBBox.y + cdy) - eoBBox.y;
        }

        // iterate over attached message links
        @SuppressWarnings("unchecked")
        Set<MessageLinkImage> messages = ls.getMessagesTo(eo);
        for (MessageLinkImage link : messages) {
          IlvGraphic from = link.getFrom();
          if( allMovingGraphicsSet.contains( from ) ) {
            continue;
          }
          // Sources reaching this point are cast to ExecutionOccurrenceShape; creation executions
          // whose lifeline is moving are skipped like moving sources.
          ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape)from;
          if( fromEO.isCreationExecution() && allMovingGraphicsSet.contains( fromEO.getLifeline() )) {
            continue;
          }              
          
          // allow bundled message link to move by the amount it would 
          // move within a new destination Lifeline (zoom level == 1.0f)
          IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
          IlvPoint fromPoint = new IlvPoint(lc.getConnectionPoint(link, true, null));

          if( link.isSynchronous() ) {
            // synchronous message: constrain against the source bounds
            IlvRect bbox = from.boundingBox();
            // For synchronous messages the vector may not lift the message above the top of its
            // source's bounding box.
            cdy = Math.max(cdy, (bbox.y - fromPoint.y));            
          } else {
            IlvManager fromMgr = ManagerUtil.getTransformingManager(from);
            IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
            // The source point is converted from the link's manager into the source's manager and
            // then mapped back through the link-to-lifeline conversion, before it is compared with
            // the target end.
            IlvTransformer t = ManagerUtil.getConversionTransformer(linkMgr, fromMgr);
            t.apply(fromPoint);
              
            t = ManagerUtil.getConversionTransformer(linkMgr, ls);
            t.inverse(fromPoint);        
            lc = IlvLinkConnector.Get(link, false);
    
            IlvPoint toPoint = new IlvPoint(lc.getConnectionPoint(link, false, null));
            // The target end may not rise above the source end. For example, a source at 120 and a
            // target at 150 give cdy of at least -30.
            cdy = Math.max(cdy, (fromPoint.y-toPoint.y));     
          }
        }
      }
      // For execution occurrences only cdy is constrained; cdx is returned as given.
      return new DimensionFloat(cdx, cdy);
    }
  }
}
