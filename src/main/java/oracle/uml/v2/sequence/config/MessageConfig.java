/*
 * Configures the message edge of a sequence diagram and decides where a message may start or end.
 * The constructor binds the edge to a message's send and receive events, and the factory methods
 * and initConfig supply the collaborators and extensions the modeler looks up. Each public accept
 * method reduces to a private check keyed by a message sort string. That sort is read from the
 * link when an existing message is reconnected, or from getMessageSort when a new one is drawn.
 * Destination checks scan the messages already on the target lifeline, and creation messages are
 * also checked for cycles through isCircularCreation. Nested helpers store the edited name as the
 * message's first owned comment body and make messages move together with what they connect.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.graphic.IlvLine;

import java.util.HashSet;
import java.util.Set;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.CreateLinkPaletteItemHandler;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.modeler.browse.SelectableTypesProvider;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.dif.EdgeGraphicBridge;
import oracle.modeler.dif.EndFinder;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.interactor.MoveConnection;
import oracle.modeler.interactor.MoveConstraint;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.mof.config.SimpleRelationshipEdgeConfig;
import oracle.modeler.mof.edit.interactor.FacilityObjectInPlaceEditorProvider;
import oracle.modeler.preference.DefaultPreferencesProvider;
import oracle.modeler.preference.PreferenceType;
import oracle.modeler.preference.PreferencesProvider;
import oracle.modeler.preference.ui.PanelContentHandler;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.AutoLayoutSupport;
import oracle.modeler.shape.config.LinkEndAcceptor2;
import oracle.modeler.shape.config.LinkEndReparentor;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.modeler.shape.edit.InPlaceEditorProvider;
import oracle.modeler.shape.edit.InPlaceEditorProviderMap;
import oracle.modeler.shape.edit.SignatureHelper;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.Comment;
import oracle.uml.v2.metamodel.Element;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageEnd;
import oracle.uml.v2.sequence.features.MessageEditPropertiesHandler;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;
import oracle.uml.v2.sequence.preference.MessageOptions;
import oracle.uml.v2.sequence.preference.SequencePreferences;

public class MessageConfig
  extends SimpleRelationshipEdgeConfig
  implements LinkEndAcceptor2
{
  public MessageConfig()
  {
    // Sources are MessageEnd elements reached through SEND_EVENT, and destinations are MessageEnd
    // elements reached through RECEIVE_EVENT.
    super( Message.ELEMENT$, 
           MessageEnd.ELEMENT$, Message.SEND_EVENT,
           MessageEnd.ELEMENT$, Message.RECEIVE_EVENT );
  }

  public String getMessageSort()
  {
    // Used as the sort when a new message is drawn and no link exists yet; the two- and
    // three-argument accept methods test candidates against this value, and the method is public
    // and non-final.
    return "synchCall";
  }
  
  protected PaletteItemHandler createPaletteItemHandler(DiagramContext context)
  {
    return new CreateLinkPaletteItemHandler(new MessageLinkFactory(context,this));
  }

  protected EdgeGraphicBridge createGraphicBridge()
  {
    return new MessageGraphicBridge(this);
  }
 
  protected Mediator createMediator()
  {
    return new MessageMediator(this);
  }

  protected SemanticModelCreator createSemanticModelCreator()
  {
    return new MessageSemanticModelCreator(this);
  }
  
  protected EndFinder createEndFinder()
  {
     return new MessageEndFinder();
  }
  
  protected EditPropertiesHandler createEditPropertiesHandler()
  {
   return new MessageEditPropertiesHandler();
  }

  protected void initConfig()
  {
    super.initConfig();

    // choosing types of messages is not supported
    putExtension(SelectableTypesProvider.class, null);
    // Registers this config as its own end acceptor, so the accept methods below are consulted
    // while a message is drawn or reconnected.
    putExtension(LinkEndAcceptor2.class, this);
    putExtension(LinkEndReparentor.class, new MessageEndReconnector(this));
    putExtension(SemanticDeleteHandler.class, new SequenceObjectDeleteHandler());
    putExtension(AutoLayoutSupport.class, new SequenceAutoLayoutSupport());
    putExtension(PanelContentHandler.class, new MessageOptions("MessageOptions"));
    putExtension(PreferencesProvider.class, 
            new DefaultPreferencesProvider("uml-message", SequencePreferences.UML_MESSAGE_PREFERENCES, new PreferenceType[0]));
    putExtension(MoveConstraint.class, new MessageMoveConstraint());
    putExtension(MoveConnection.class, new MessageMoveConnection());
    
    InPlaceEditorProviderMap provider = new InPlaceEditorProviderMap();
    putExtension(InPlaceEditorProvider.class, provider);
    // In-place editing of "name" goes through MessageSignatureHelper, so the text shown and edited
    // is a comment body rather than a name property.
    provider.registerProvider(null, "name", 
                              new FacilityObjectInPlaceEditorProvider(new MessageSignatureHelper()));
  }

  protected StructureDataCreator createStructureDataCreator()
  {
    return new MessageStructureDataCreator();
  }
  
  public final boolean acceptOrigin(IlvLinkImage link, IlvPoint point,
                                    IlvGraphic origin)
  {
    // Reconnection path: refuses either graphic already at an end of this link, and refuses any
    // lifeline header box.
    if (origin==link.getTo() || origin==link.getFrom() || 
        origin instanceof LifelineHeaderBox)
    {
      return false;
    }
    
    // The sort comes from the existing link, so a reply being reconnected is still judged by reply
    // rules whatever getMessageSort returns.
    return acceptOrigin(SequenceDiagramUtils.getMessageSort(((MessageLinkImage)link)),
                        point, origin);
  }
  
  public final boolean acceptDestination(IlvLinkImage link, IlvPoint ilvPoint,
                                         IlvGraphic origin, IlvGraphic destination)
  {
    // A reconnected link can't end on its own origin, so the origin == destination acceptances
    // further down only take effect for new messages drawn through the three-argument overload.
    if (origin==destination || destination==link.getTo() ||
        destination instanceof LifelineHeaderBox)
    {
      return false;
    }
    
    return acceptDestination(SequenceDiagramUtils.getMessageSort(((MessageLinkImage)link)),
                             ilvPoint, origin, destination);                             
  }
  
  public final boolean acceptOrigin(IlvPoint point, IlvGraphic origin)
  {
    // Creation path: no link exists yet, so the sort configured for this edge type is used.
    return acceptOrigin(getMessageSort(), point, origin);
  }

  public final boolean acceptDestination(IlvPoint point, IlvGraphic origin,
                                         IlvGraphic destination)
  {
    return acceptDestination(getMessageSort(), point, origin, destination);
  }
  
  private boolean acceptOrigin(String messageSort, IlvPoint point, 
                               IlvGraphic origin)
  {
    ModelerContext mctx = ModelerContext.getContext( origin );
    
    /* find the logical model element represented by the graphic */

    IlvGraphic refGraphic = origin;
    // A hit on a lifeline's line or header box stands for the whole lifeline, so the reference is
    // looked up on the containing LifelineShape; other graphics are looked up as they are.
    if( ((refGraphic instanceof IlvLine) ||
         (refGraphic instanceof LifelineHeaderBox)) &&
        (ManagerUtil.getManager(refGraphic) instanceof LifelineShape) )
    {
      refGraphic = ManagerUtil.getManager(refGraphic);
    }
    ElementReference ref = ElementReferenceManager.getElementReference(refGraphic);
    // A graphic with no element reference, or whose reference no longer resolves to a model
    // element, can't anchor a message.
    if (ref == null ||
          ref.get(mctx.getIdeContext()) == null) {
      return false;
    }
     
    /* handle return message */
    
    if( "reply".equals(messageSort) )
    {
      // A reply may start only on an execution occurrence that isn't in error; lifeline lines and
      // other shapes are refused.
      return (origin instanceof ExecutionOccurrenceShape) &&
             !((ExecutionOccurrenceShape)origin).isError();
    }
    if (origin instanceof ExecutionOccurrenceShape) {
      ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape)origin;
      if (eo.isError()) {
        return false;
      }
    }
    
    /* handle otherwise */
    
    return (!(origin instanceof IlvLinkImage)) &&
            (ManagerUtil.getManager(origin) instanceof LifelineShape);
  }

  private boolean acceptDestination(String messageSort, IlvPoint point, 
                                    IlvGraphic origin, IlvGraphic destination)
  {
    ModelerContext mctx = ModelerContext.getContext( destination );
    
    /* find the logical model element represented by the graphic */

    IlvGraphic refGraphic = destination;
    // Same reference resolution as the origin check, applied to the destination.
    if( ((refGraphic instanceof IlvLine) ||
         (refGraphic instanceof LifelineHeaderBox)) &&
        (ManagerUtil.getManager(refGraphic) instanceof LifelineShape) )
    {
      refGraphic = ManagerUtil.getManager(refGraphic);
    }
    ElementReference ref = ElementReferenceManager.getElementReference(refGraphic);
    if (ref == null ||
          ref.get(mctx.getIdeContext()) == null) {
      return false;
    }
    /* handle createMessage */
    if( "createMessage".equals(messageSort) )
    {
      // A creation message must land on a graphic inside a lifeline; the remaining rules are in
      // acceptCreationMessageDestination.
      return ((ManagerUtil.getManager(destination)) instanceof LifelineShape)?
              acceptCreationMessageDestination(point, origin, destination):
              false;
    }

    /* handle deleteMessage */
    if( "deleteMessage".equals(messageSort) &&
        (origin instanceof ExecutionOccurrenceShape) &&
        (destination instanceof ExecutionOccurrenceShape) )
    {
        // A delete message into a healthy occurrence is refused when any synchronous message
        // already enters it; if none does, control falls through to the general checks below
        // instead of returning true.
        if (((ExecutionOccurrenceShape)destination).isError()) {
          return false;
        }
        // A message from an occurrence to itself is accepted at once, without scanning incoming
        // messages.
        if (origin == destination) {
          return true;
        }
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) destination;
        LifelineShape ll = (LifelineShape)ManagerUtil.getManager(eo);
        IlvGraphicEnumeration e = ll.getLinksTo(eo);
        while (e.hasMoreElements()) {
        MessageLinkImage tmp = (MessageLinkImage)e.nextElement();
          if (tmp.isSynchronous()) {
            return false;
          }
        }
    }

    /* handle asynchCall */
    if( "asynchCall".equals(messageSort) &&
        (origin instanceof ExecutionOccurrenceShape) &&
        (destination instanceof ExecutionOccurrenceShape) )
    {
        // Asynchronous calls follow the same rule: an occurrence already entered by a synchronous
        // message refuses them, and a pass continues to the later checks.
        if (((ExecutionOccurrenceShape)destination).isError()) {
          return false;
        }
        if (origin == destination) {
          return true;
        }
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) destination;
        LifelineShape ll = (LifelineShape)ManagerUtil.getManager(eo);
        IlvGraphicEnumeration e = ll.getLinksTo(eo);
        while (e.hasMoreElements()) {
        MessageLinkImage tmp = (MessageLinkImage)e.nextElement();
          if (tmp.isSynchronous()) {
            return false;
          }
        }
    }
    
    /* handle synchCall -- just check nothing else leads to this execution
     * specification that isn't a reply message. */
    
    if( "synchCall".equals(messageSort) &&
        (origin instanceof ExecutionOccurrenceShape) &&
        (destination instanceof ExecutionOccurrenceShape) )
    {
        if (((ExecutionOccurrenceShape)destination).isError()) {
          return false;
        }
        if (origin == destination) {
          return true;
        }
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) destination;

        LifelineShape ll = eo.getLifeline();
        // Unlike the two branches above, incoming replies are ignored here, so only a synchronous
        // non-reply message already entering the occurrence blocks a new synchronous call.
        Set<MessageLinkImage> messages = ll.getMessagesTo(eo);
        for (MessageLinkImage tmp : messages) {
          if (tmp.isSynchronous() && !"reply".equals(tmp.getMessageSort())) {
              return false;
          }
        }
    }

    /* handle return message */
    
    if( "reply".equals(messageSort) )
    {
      /* messages are only drawn back to the node where the synchronous call
       * originated from */
       
      if( (origin instanceof ExecutionOccurrenceShape) && 
          (destination instanceof ExecutionOccurrenceShape) && 
          (origin != destination) ) {
          ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) destination;
          if (((ExecutionOccurrenceShape)destination).isError()) {
            return false;
          }
          // Accepts only when the destination has sent a synchronous message to the origin, or to
          // a lifeline whose creation occurrence is the origin. Example: if D calls O
          // synchronously, a reply from O to D passes, while a reply from O to another occurrence
          // E returns false.
          LifelineShape ll = (LifelineShape)ManagerUtil.getManager(eo);
          IlvGraphicEnumeration e = ll.getLinksFrom(eo);
          while (e.hasMoreElements()) {
            MessageLinkImage tmp = (MessageLinkImage)e.nextElement();
            if (tmp.isSynchronous()) {
              IlvGraphic to = tmp.getTo();
              if ((to == origin) || 
                  ((to instanceof LifelineShape) 
                    && (origin == ((LifelineShape)to).getCreationOccurrence()))) {
                return true;
              }
            }
          }
      }
      // Every other reply destination is refused, including one equal to the origin and any
      // graphic that isn't an execution occurrence.
      return false;
    }

    /* handle otherwise */
    
    if (destination instanceof ExecutionOccurrenceShape) {
      ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) destination;
      if (eo.isError()) {
        return false;
      }
      // A creation execution occurrence refuses the destination when this config's own sort is
      // reply.
      if (eo.isCreationExecution()) {
        if ("reply".equals(getMessageSort())) {
          return false;
        }
      }
    }
    
    // A header box reaches this point only on the creation path, because the link overload refuses
    // it; it is then judged by the creation-message rules.
    if (destination instanceof LifelineHeaderBox) {
      return acceptCreationMessageDestination(point, origin, destination);
    }

    // Otherwise any non-link graphic inside a lifeline is accepted, mirroring the origin rule.
    return (!(destination instanceof IlvLinkImage)) &&
           (ManagerUtil.getManager(destination) instanceof LifelineShape);
  }

  protected boolean acceptCreationMessageDestination(IlvPoint point,
                                                     IlvGraphic origin,
                                                     IlvGraphic destination)
  {
    if( origin == destination )
    {
      return false;
    }
    
    IlvManager morigin = ManagerUtil.getManager(origin);
    IlvManager mdestination = ManagerUtil.getManager(destination);
    
    // Two graphics inside the same lifeline share a manager, so this stops a lifeline from sending
    // a creation message to itself.
    if( morigin == mdestination )
    {
      return false;
    }
    
    // A lifeline is created at most once, so one that already has a creation message refuses
    // another.
    if (((LifelineShape) mdestination).getCreationMessage() != null) {
      return false;
    }
    
    // don't allow circular creation messages
    if (isCircularCreation(mdestination, origin, new HashSet<IlvGraphic>()))
    {
      // The walk starts at the lifeline to be created and searches for the origin, so a new
      // creation would close a loop if that lifeline already reaches its creator through its
      // messages.
      return false;
    }
    
    if ((morigin instanceof LifelineShape) && 
        (mdestination instanceof LifelineShape)) {
      LifelineShape ll1 = (LifelineShape) morigin;
      LifelineShape ll2 = (LifelineShape) mdestination;
      // When the origin lifeline has a creation execution occurrence, refuses the new message if
      // that occurrence already sends to any graphic in the destination lifeline. For example, if
      // A's creation occurrence already calls B, A can't also create B.
      IlvGraphic g = morigin.getObject("LifelineShape.CREATION_EXECUTION_OCCURRENCE");
      if (g != null) {
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape)g;
        Set<MessageLinkImage> messages = ll1.getMessagesFrom(eo);
        for (MessageLinkImage message : messages) {
          if (ll2.isNode(message.getTo())) {
            return false;
          }
        }
      }
    }
    
    return true;
  }
  
  /**
   * Walks depth-first along non-reply messages leaving test. Returns true if target, or target's
   * lifeline, can be reached. Example: A already creates B and B calls occurrence X on C, so a
   * creation message from X to A is rejected. Walking from A reaches B, and B's message reaches X.
   * Graphics already in visited are not walked again, so occurrences that call each other end.
   */
  protected static boolean isCircularCreation( 
                                IlvGraphic test, 
                                IlvGraphic target,
                                Set<IlvGraphic> visited )
  {
    Set<MessageLinkImage> messages = new HashSet<MessageLinkImage>();
    if (!visited.add(test)) {
      return false;
    }
      
    if (test instanceof LifelineShape) {
      // collect the messages leaving this lifeline
      LifelineShape lll = (LifelineShape)test;
      // External inter-graph links are the messages touching graphics inside this lifeline; only
      // those whose source lies inside it are kept.
      IlvGraphicEnumeration e = lll.getExternalInterGraphLinks();
      while (e.hasMoreElements()) {
        IlvLinkImage link = (IlvLinkImage) e.nextElement();
        if (lll.isNode(link.getFrom())) {
          messages.add((MessageLinkImage)link);
        }
      }
    } else if (test instanceof ExecutionOccurrenceShape) {
      // collect the messages leaving this execution occurrence on its lifeline
      ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape)test;
      LifelineShape ll = eo.getLifeline();
      // Replaces the empty set with the messages this occurrence sends on its lifeline.
      messages = ll.getMessagesFrom(eo);
    } else {
      // Any other graphic has no outgoing messages to follow.
      return false;
    }
    
    for (MessageLinkImage link : messages) {
      String messageSort = link.getMessageSort();
      if (!"reply".equals(messageSort)) {
        IlvGraphic to = link.getTo();
        if (to == target) {
          return true;
        }
        // Reaching target's own lifeline counts as reaching target; otherwise the walk continues
        // from the lifeline that was reached.
        if ((to instanceof LifelineShape) && 
            ((to == ManagerUtil.getManager(target)) ||
             isCircularCreation(to,target,visited))) {
          return true;
        }
        if ((to instanceof ExecutionOccurrenceShape) &&
            isCircularCreation(to,target,visited)) {
          return true;
        }
      }
    }

    return false;
  }
  
  private static class MessageSignatureHelper implements SignatureHelper 
  {
    /**
     * Returns the body of the first owned comment whose text isn't null, or null when there is
     * none.
     */
    public String getSignature(Object instance)
    {
      ListSet<? extends FacilityObject> comments = (ListSet<? extends FacilityObject>) 
        ((FacilityObject)instance).get(Element.OWNED_COMMENT);
      for( FacilityObject comment : comments )
      {
        String text = (String)comment.get(Comment.BODY);
        if (text!=null)
          return text;
      }
      return null;
    }

    public boolean updateSignature(Object instance, String text)
    {
      // Only transactional objects can be changed; anything else reports failure with false.
      if( !(instance instanceof TransactionObject) )
        return false;
    
      TransactionObject messageTO = (TransactionObject)instance;
      ListSet<TransactionObject> comments = (ListSet<TransactionObject>) 
        messageTO.get(Element.OWNED_COMMENT);
      
      // Reuses the first owned comment when one exists; otherwise it creates a Comment in the
      // message's facility, sets its body and only then adds it to the owned comments.
      TransactionObject commentTO = comments.isEmpty()?
        messageTO.getFacility().createInstance(Comment.ELEMENT$):comments.get(0);
      commentTO.set( Comment.BODY, text );
      if( comments.isEmpty() )
        comments.add(commentTO);

      return true;
    }
  }
  
  private static class MessageMoveConstraint implements MoveConstraint {
    public MessageMoveConstraint() {
      
    }
    
    public DimensionFloat getConstrainedMoveVector(IlvGraphic toMove, 
                                                  Set<IlvGraphic> allMovingGraphics, 
                                                  float dx, float dy) {
      float cdx = dx, cdy = dy;
      
      if( toMove instanceof MessageLinkImage )
      {
        MessageLinkImage message = (MessageLinkImage)toMove;
        IlvManager fromMgr = ManagerUtil.getManager(message.getFrom());
        IlvManager toMgr = ManagerUtil.getManager(message.getTo());
        // A message may move sideways only when at least one of its end lifelines is moving too;
        // otherwise dx becomes 0 and dy is kept. Example: dragging a message alone by (10, 5)
        // gives (0, 5), while dragging it together with either end's lifeline keeps (10, 5).
        if( ! allMovingGraphics.contains(fromMgr) && 
            ! allMovingGraphics.contains(toMgr) )
          cdx = 0.0f;
      }
      return new DimensionFloat(cdx, cdy);
    }
  }
  
  private static class MessageMoveConnection implements MoveConnection {
    public MessageMoveConnection() {
      
    }
      
    public void getConnectedGraphicsForMove( IlvGraphic toMoveGraphic, 
                                             Set<IlvGraphic> allMovingGraphics )
    {
      if( toMoveGraphic instanceof MessageLinkImage )
      {
        MessageLinkImage link = (MessageLinkImage)toMoveGraphic;
        String type = link.getMessageSort();
        // Non-reply messages drag their target along: the target joins the moving set, and then
        // its own MoveConnection extension adds whatever that target drags in turn.
        if (!"reply".equals(type)) {
          IlvGraphic toGraphic = link.getTo();
          // Targets already in the set are skipped, which ends the recursion when messages form
          // cycles.
          if( ! allMovingGraphics.contains(toGraphic) )
          {
            allMovingGraphics.add(toGraphic);
                        
            if (toGraphic instanceof LifelineShape) {
              // For a created lifeline, the recursion continues through its creation execution
              // occurrence, so that occurrence's config decides what else moves; the lifeline
              // itself is already in the set.
              toGraphic = ((LifelineShape)toGraphic).getObject("LifelineShape.CREATION_EXECUTION_OCCURRENCE");
            }
            
            ModelerConfig config = ModelerConfig.getConfig(toGraphic);
            if (config != null) {
              MoveConnection mc = (MoveConnection)config.getExtension(MoveConnection.class);
              if (mc != null) {
                mc.getConnectedGraphicsForMove(toGraphic, allMovingGraphics);
              }
            }  
          }
        }
      }
    }
  }
}
