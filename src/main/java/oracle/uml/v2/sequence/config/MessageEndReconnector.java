/*
 * Re-attaches one end of an existing message link to another graphic and keeps the model in step.
 * reparentLinkEnd first puts both end points into the lowest common grapher's coordinates and lets
 * MessageUtils resolve the new endpoints. In one model transaction it makes the moved send or
 * receive occurrence cover the new lifeline and moves it in the interaction's fragment list. After
 * the commit it looks at what is left on the old execution specification and builds a delete batch
 * for either that specification or a matching reply. It then rewires the graphic link inside a
 * manager action, runs the batch and posts a link update.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.diagram.framework.graphic.FakeNode;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.controller.delete.SemanticDeleteHandler;
import oracle.modeler.mof.util.ValidationUtil;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.LinkEndReparentor;
import oracle.modeler.shape.graphic.LabelledLinkImage;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.mof.model.ValidationException;
import oracle.uml.v2.metamodel.ExecutionOccurrenceSpecification;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/*
 * Reconnects Message link to a LifelineShape.
 */
public class MessageEndReconnector implements LinkEndReparentor {
  /**
   * Passed to MessageUtils.createAndConnectMessage so the reconnected link is resolved with this
   * message's configuration.
   */
  private MessageConfig _config;

  public MessageEndReconnector(MessageConfig config) {
    _config = config;
  }


  @Override
  public boolean canReparentLinkEnd(IlvLinkImage target) {
    // The target must be a MessageLinkImage, otherwise the cast fails; reply and create messages
    // cannot have their ends moved.
    String messageSort = SequenceDiagramUtils.getMessageSort((MessageLinkImage)target);
    if ("reply".equals(messageSort) || "createMessage".equals(messageSort)) {
      return false;
    }

    return true;
  }

  @Override
  public boolean reparentLinkEnd(IlvLinkImage target, boolean isSrc, EdgeContext edgeContext) {
    IlvGraphic from = edgeContext.getSourceGraphic();
    IlvGraphic to = edgeContext.getDestinationGraphic();
    // The rebuilt link is owned by the deepest grapher that contains both end graphics.
    IlvGrapher owningGrapher = IlvGrapher.getLowestCommonGrapher(from, to);
    // Works on a copy, because the transforms below change points in place.
    IlvPoint targetPoint = new IlvPoint(edgeContext.getTargetPoint());
    IlvPoint[] points = new IlvPoint[2];
    // The graphic the moved end is attached to now; it supplies the old execution specification
    // and the modeler context after the move.
    IlvGraphic oldNode = isSrc ? target.getFrom() : target.getTo();
    
    if (isSrc) {
      // DETERMINE SOURCE POINT...
      // This is easy - find the point in the edge context target point
      IlvTransformer transformer =
        ManagerUtil.getTopManager(from).getDrawingTransformer(edgeContext.getDiagramContext().getManagerView());
      // The inverse drawing transformer turns the view position of the drop into coordinates of
      // the source's top manager.
      transformer.inverse(targetPoint);
      points[0] = targetPoint;

      // DETERMINE DESTINATION POINT...
      // We'll just reuse whatever the target currently has.
      IlvLinkConnector linkConnector = IlvLinkConnector.Get(target, false);
      // The end that is not being moved keeps its current connection point, copied before the
      // transform below changes it.
      points[1] = new IlvPoint(linkConnector.getConnectionPoint(target, false, null)); 
      // Need to transform this to the destination's local coordinates
      IlvTransformer convTo =
          ManagerUtil.getConversionTransformer(ManagerUtil.getTopManager(to),
                                               ManagerUtil.getManager(to));
      convTo.apply(points[1]);
      
    } else {
      // DETERMINE DESTINATION POINT...
      // This is easy - find the point in the edge context target point
      IlvTransformer transformer =
        ManagerUtil.getTopManager(to).getDrawingTransformer(edgeContext.getDiagramContext().getManagerView());
      transformer.inverse(targetPoint);
      points[1] = targetPoint;

      // DETERMINE SOURCE POINT...
      // We'll just reuse whatever the target currently has.
      IlvLinkConnector linkConnector = IlvLinkConnector.Get(target, true);
      points[0] = new IlvPoint(linkConnector.getConnectionPoint(target, true, null)); 
      // Need to transform this to the source's local coordinates
      IlvTransformer transformer2 =
          ManagerUtil.getConversionTransformer(ManagerUtil.getTopManager(from),
                                               ManagerUtil.getManager(from));
      transformer2.apply(points[0]);
    }

    // Need both points in the local coordinate system of owningGrapher
    IlvTransformer grapherTransformer =
        ManagerUtil.getConversionTransformer(ManagerUtil.getTopManager(from), owningGrapher);

    // Both points are transformed in place with the same conversion, taken between the source's
    // top manager and owningGrapher.
    grapherTransformer.inverse(points[0]);
    
    grapherTransformer.inverse(points[1]);

    // The existing link is handed in so it is reused; a null result means the new connection was
    // refused, and the method then changes nothing and returns false.
    MessageUtils.LinkInfo info = 
      MessageUtils.createAndConnectMessage(edgeContext.getDiagramContext(), _config, owningGrapher,
                                    (MessageLinkImage)target, from, to, points);

    if (info != null) {
      boolean success = false;
      BatchHandler deleteBatchHandler = null;
      Context ideContext = edgeContext.getIdeContext();
      ModelerContext modelerContext = ModelerContext.getContext(oldNode);
      // The graphic that the moved end will attach to, as resolved by MessageUtils.
      IlvGraphic newNode = isSrc ? info.from : info.to;
      FacilityObject messageFO =
        (FacilityObject) ElementReferenceManager.getElementReference(target).get(ideContext);
      Facility facility = messageFO.getFacility();
      // Only the occurrence's lifeline and its fragment position change in this transaction;
      // deletes are built after the commit and run later as a separate batch.
      Transaction trans = facility.startTransaction();

      try {
        // Moving the source end moves the message's send event; moving the target end moves its
        // receive event.
        FacilityObject mosFO =
          isSrc ? (FacilityObject)messageFO.get(Message.SEND_EVENT) :
            (FacilityObject)messageFO.get(Message.RECEIVE_EVENT);
        TransactionObject mosTO =
          trans.getTransactionObject(mosFO);

        FacilityObject oldEspecFO = 
          (FacilityObject) ElementReferenceManager.getElementReference(oldNode).get(ideContext);
        FacilityObject newEspecFO = 
          (FacilityObject) ElementReferenceManager.getElementReference(newNode).get(ideContext);

        // Set new covered event
        FacilityObject finish =
          (FacilityObject)newEspecFO.get(ExecutionSpecification.FINISH);
        // The lifeline is taken from the covered lifeline of the new execution specification's
        // finish event.
        FacilityObject lifelineFO =
          (FacilityObject)finish.get(ExecutionOccurrenceSpecification.COVERED);
        TransactionObject lifelineTO =
          trans.getTransactionObject(lifelineFO);
        mosTO.set(OccurrenceSpecification.COVERED, lifelineTO);

        // Move event in interaction fragment list
        FacilityObject interactionFO =
          (FacilityObject)finish.get(OccurrenceSpecification.ENCLOSING_INTERACTION);
        TransactionObject interactionTO =
          trans.getTransactionObject(interactionFO);
        List<TransactionObject> interactionFragments =
          (List<TransactionObject>)interactionTO.get(Interaction.FRAGMENT);
        // Removing first makes the index valid after the removal. With fragments [A, M, B, F],
        // moving M gives [A, B, F]; F is at 2, so M goes in at 2, giving [A, B, M, F], just before
        // the finish.
        interactionFragments.remove(mosTO);
        int newIndex = interactionFragments.indexOf(trans.getTransactionObject(finish));
        interactionFragments.add(newIndex, mosTO);
        
        trans.commit();        
        // Set only once the commit has returned, so graphic changes below happen only for a
        // committed model change.
        success = true;

        // Counts the message occurrences still on the old execution specification, leaving out the
        // moved one and any reply that matches this move.
        int count = 0;
        FacilityObject replyMessageFO = null;
        LinkedList<FacilityObject> occurrenceSpecifications = 
          SequenceDiagramUtils.getOccurrenceSpecifications(oldEspecFO);
        // Only message occurrences other than the moved one are considered; other kinds of
        // occurrence are skipped.
        for (FacilityObject os : occurrenceSpecifications) {
          if (!mosFO.equals(os) && 
              ((DynamicClass)os.get(MOFObject.META_CLASS)).isTypeOf(MessageOccurrenceSpecification.ELEMENT$)) {
            boolean isMatchingReplyMessage = false;
            FacilityObject tmpMessageFO = SequenceDiagramUtils.getMessage(os);
            if ("reply".equals(tmpMessageFO.get(Message.MESSAGE_SORT))) {
              // Source move: a reply received on the old specification matches only if it was sent
              // from the specification behind info.to.
              if (isSrc && ((FacilityObject)tmpMessageFO.get(Message.RECEIVE_EVENT)).equals(os)) {
                // Reconnecting the source end
                FacilityObject toEspecFO = 
                  (FacilityObject) ElementReferenceManager.getElementReference(info.to).get(ideContext);
                FacilityObject sendEspecFO = 
                  SequenceDiagramUtils.getExecutionSpecification((FacilityObject)tmpMessageFO.get(Message.SEND_EVENT));
                if (toEspecFO.equals(sendEspecFO)) {
                  isMatchingReplyMessage = true;
                }
              } else if (!isSrc && ((FacilityObject)tmpMessageFO.get(Message.SEND_EVENT)).equals(os)) {
                // Reconnecting the target end, need to search on the send event
                isMatchingReplyMessage = true;
              }
            }
            
            if (isMatchingReplyMessage) {
              // If several replies match, the last one seen is deleted.
              replyMessageFO = tmpMessageFO;
            } else {
              count++;
            }
          }
        }

        // When nothing else is left, the old specification is deleted, even if a reply also
        // matched; the reply alone is deleted only when other messages remain. In both cases the
        // delete is only prepared here and run after the link is rewired.
        if (0 == count) {
          // Only the moved Message is left on the old ES, delete the old ES at the front end
          HashSet<IlvGraphic> graphics = new HashSet<IlvGraphic>(1);
          graphics.add(oldNode);
          ModelerConfig eoConfig = ModelerConfig.getConfig(oldNode);
          SemanticDeleteHandler sdh = 
            (SemanticDeleteHandler)eoConfig.getExtension(SemanticDeleteHandler.class);
          deleteBatchHandler = sdh.batchSemanticDelete(modelerContext, graphics);
        } else if (replyMessageFO != null) {
          // Moving the Message to a different LifelineShape, and there is a Reply Message between these lifelines, 
          // need to delete Reply Message
           ElementReferenceFactory erf = 
            (ElementReferenceFactory)modelerContext.getExtension(ElementReferenceFactory.class);
           ElementReference tmpRef = erf.createFromElement(replyMessageFO);
           ElementReferenceManager erm = 
             (ElementReferenceManager)modelerContext.getExtension(ElementReferenceManager.class);
           HashSet<IlvGraphic> graphics = new HashSet<IlvGraphic>();
           Collection<IlvGraphic> messageGraphics = erm.getGraphics(tmpRef);
           graphics.addAll(messageGraphics);
           
           // The first graphic that shows the reply supplies the config that provides the delete
           // handler.
           ModelerConfig messageConfig = ModelerConfig.getConfig(messageGraphics.iterator().next());
           SemanticDeleteHandler sdh = 
             (SemanticDeleteHandler)messageConfig.getExtension(SemanticDeleteHandler.class);
           deleteBatchHandler = sdh.batchSemanticDelete(modelerContext, graphics);
        }
        
      } catch (ValidationException vex) {
        ValidationUtil.showValidationException(Ide.getMainWindow(), vex);
        // The moved occurrence is not re-covered, and success stays false, so the graphic is not
        // rewired.
        trans.rollback();
      } catch (Exception ex) {
        FeedbackManager.reportException(ex);
        trans.rollback();
      }

      if (success) {
        try {
          ManagerUtil.performAction(owningGrapher, new ManagerAction() {
              public Object performAction(IlvManager mgr) throws Exception {
                  // info.points are in owningGrapher coordinates; the inverse conversion puts each
                  // point into the local coordinates of its end graphic's manager.
                  IlvPoint fromPoint = new IlvPoint(info.points[0]);
                  // Need to transform fromPoint to the local coordinate system of info.from
                  IlvTransformer convFrom =
                      ManagerUtil.getConversionTransformer(info.owningGrapher,
                                                           ManagerUtil.getManager(info.from));
                  convFrom.inverse(fromPoint);

                  IlvPoint toPoint = new IlvPoint(info.points[1]);
                  // Need to transform toPoint to the local coordinate system of info.to
                  IlvTransformer convTo =
                      ManagerUtil.getConversionTransformer(info.owningGrapher,
                                                           ManagerUtil.getManager(info.to));
                  convTo.inverse(toPoint);

                  MessageLinkImage message = (MessageLinkImage) target;
                  // Kept so that its text can be copied into a new label if the link has to be
                  // added back.
                  final SingleLineText label = (SingleLineText) message.getObject("name");
                  // First, need to clean up the existing target
                  // removeLink calls back into delete() on the IlvManager,
                  // which does reference counting on all the graphics inside
                  // the link.. so need to remove the label first
                 
                  message.setIntermediateLinkPoints(null, 0, 0);
                  
                  // The link is detached only when it now lives in a manager other than
                  // owningGrapher; its ends are parked on fake nodes so that connectLink has nodes
                  // to replace.
                  IlvManager linkMgr = ManagerUtil.getTransformingManager(target);
                  if (linkMgr != info.owningGrapher) {
                    message.removeObject(label, false); // we'll add the label back in if we have to add the link back
    
                    // We only need to deal with reference counting on the source and
                    // target if they are different from info.owningGrapher
                    ((IlvGrapher)linkMgr).removeLink(target, false);
    
                    // Set from and to to default fake nodes
                    target.setFrom(FakeNode.find(info.from, true));
                    // Fake nodes are looked up, or created, in the managers of the new end
                    // graphics.
                    target.setTo(FakeNode.find(info.to, true));
                  }
                  
                  // Now establish new connection points
                  GraphicConnector.findOrCreateConnector(info.from).
                      connectLink(target, fromPoint, true, null);
                  GraphicConnector.findOrCreateConnector(info.to).
                      connectLink(target, toPoint, false, null);
      
                  // True after the link was detached above; it is added to owningGrapher, and its
                  // name label is rebuilt later.
                  if (!info.owningGrapher.isLink(target)) {
                    info.owningGrapher.addLink(target, false);
                           
                    // Deferred to the Swing event queue, so the label is recreated after this
                    // manager action ends.
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        SingleLineText newLabel = (SingleLineText)message.
                          createLabel("name",
                                      LabelledLinkImage.Anchor.CENTER,
                                      new IlvPoint(0.0f, 0.0f));
                        // Carries the old name over to the new label.
                        newLabel.setLabel(label.getLabel());                      

                        message.layoutLabels();
                      } // run()
                    });
                  }

                  return Boolean.TRUE;
                }
            }, 9);
        } catch (Throwable t) {
          FeedbackManager.reportException(t);
        }    

        // Runs after the rewiring, so the old specification or reply is deleted once the link no
        // longer points at it.
        if (null != deleteBatchHandler) {
          deleteBatchHandler.doIt();
        }
        
        // Runs after the rewiring and any deletes, whenever the model change was committed.
        MessageUtils.postLinkUpdate(target);
      }
    }

    // Every path ends here, so the caller is always given false.
    return false;
  }

  @Override
  public boolean supportsReparentLinkUndo() {
    // Moving a message end cannot be undone through the reparent mechanism.
    return false;
  }
}
