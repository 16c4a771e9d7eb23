/*
 * Creates message links from the palette using the message sort held by its MessageConfig.
 * createAndConnectLink lets MessageUtils resolve the grapher, endpoints and points before the
 * superclass builds the link, and newly created graphics are tagged with the sort and then
 * updated. The inner interactor decides which graphics inside a lifeline may be link ends,
 * depending on the sort. For create messages it also ends the gesture after two points and lets
 * the second click fall on empty space.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLine;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.graphic.FakeNode;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.ide.palette2.PaletteItem;
import oracle.modeler.interactor.ModelerMakeLinkInteractor;
import oracle.modeler.shape.config.EdgeConfig;
import oracle.modeler.shape.config.ModelerLinkItemFactory;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * MessageLinkFactory
 * 
 * Creates an MessageLinkImage.  
 */
public class MessageLinkFactory extends ModelerLinkItemFactory {

  public MessageLinkFactory(DiagramContext diagramContext, EdgeConfig config) {
    super(diagramContext, config);
  }

  /**
   * Read from the config on each call, so every check here uses the sort the factory was
   * configured with.
   */
  public final String getMessageSort() {
    return ((MessageConfig)getConfig()).getMessageSort();
  }

  protected IlvManagerViewInteractor createInteractor(PaletteTask task) {
    ModelerMakeLinkInteractor i = new MessageLinkFactoryInteractor(task, this);
    String messageSort = getMessageSort();
    if("createMessage".equals(messageSort)) {
      // Create messages are drawn without extra link points.
      i.setAllowingMultiplePoints(false);
    }
    return i;
  }
 
  public IlvLinkImage createAndConnectLink(IlvGrapher owningGrapher, IlvGraphic from, IlvGraphic to,
                                           IlvPoint[] points) {
    // MessageUtils may replace the grapher, end graphics and points; a null result means no link
    // is made and null is returned.
    MessageUtils.LinkInfo info =
      MessageUtils.createAndConnectMessage(getDiagramContext(), (MessageConfig)getConfig(),
                                           owningGrapher, null, from, to, points);
    if (null != info) {
      return super.createAndConnectLink(info.owningGrapher, info.from, info.to, info.points);
    } else {
      return null;
    }
  } 

  // Handle instantiation of Message Object
  public void postCreateNewObject(DiagramContext diagramContext,
                                  PaletteItem item,
                                  IlvGraphic context,
                                  IlvGraphic newGraphic,
                                  boolean isDefaultCreate) {
    // Set before the superclass runs so the graphic carries its sort during creation;
    // postLinkUpdate then refreshes the finished link.
    newGraphic.setProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY", getMessageSort());
    super.postCreateNewObject(diagramContext, item, context, newGraphic, isDefaultCreate);
    MessageUtils.postLinkUpdate((MessageLinkImage)newGraphic);
  }

  private class MessageLinkFactoryInteractor extends LinkFactoryInteractor {
    public MessageLinkFactoryInteractor(PaletteTask task, ModelerLinkItemFactory factory) {
      super(task, factory);
      String messageSort = getMessageSort();
      if("createMessage".equals(messageSort)) {
        setAllowingMultiplePoints(false);
      }    
    }    
    
    protected boolean isNode(IlvGraphic graphic) {
      // Special rules apply only to graphics directly inside a LifelineShape; everything else is
      // left to the superclass.
      if(ManagerUtil.getManager(graphic) instanceof LifelineShape ) {
        String messageSort = getMessageSort();
        // A reply may only start or end on an execution occurrence; any other graphic in a
        // lifeline is refused at once.
        if("reply".equals(messageSort)) {
          return graphic instanceof ExecutionOccurrenceShape;
        } else if (graphic instanceof IlvLine  || // Lifeline
            graphic instanceof ExecutionOccurrenceShape ||
            graphic instanceof LifelineHeaderBox) {
          // Other sorts accept the lifeline line, its execution occurrences and its header box.
          return true;
        }
      }      
      return super.isNode(graphic);
    }
    
    /**
     * <p>Returns <code>true</code> if the correct number of points are reached
     * for the link <code>false</code> otherwise. For a create message, two
     * points are enough.
     *
     * @return <code>true</code> if the correct number of points are reached
     * for the link <code>false</code> otherwise.
     */
    protected boolean numberOfPointsReached() {
      boolean pointsReached = super.numberOfPointsReached();
      String messageSort = getMessageSort();
      // Needed only when the superclass still wants more points; a create message is complete at
      // exactly two points.
      if(!pointsReached && "createMessage".equals(messageSort)) {
        IlvPoint[] points = getPoints(true);
        if(null != points && points.length == 2) {
          pointsReached = true;
        }                
      }
      return pointsReached;
    }
    
    protected boolean accept(IlvPoint point) {
      String messageSort = getMessageSort();
      if("createMessage".equals(messageSort)) {
        int numPoints = count();  
        boolean accepted =  super.accept(point);
        // Only a second or later point that the superclass rejected is looked at again; a rejected
        // first point stays rejected.
        if(numPoints > 0 && !accepted) {
          IlvPoint p = new IlvPoint(point);
          IlvTransformer t = getTransformer();
          // The point is moved into manager coordinates before the hit test when a transformer is
          // present.
          if (t != null) {
            t.apply(p);
          }
          // A graphic under the point leaves the point rejected.
          IlvGraphic g = getGrapher().getObject(p, getManagerView(), isCreationInSubManagersAllowed());
          // A graphic under the point keeps the superclass's rejection.
          if(null != g)  {
            return accepted;
          }

          // No graphic under the point: accept it and use the fake node as _to.
          _to = FakeNode.find(getGrapher(), true);
          accepted = true;
        }
        return accepted;
      } else {
        // Every sort except create message uses the superclass's acceptance unchanged.
        return super.accept(point);
      }
    }
  } // end MessageLinkFactoryInteractor inner class
}
