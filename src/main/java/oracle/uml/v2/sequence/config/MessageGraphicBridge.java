package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;

import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Property;
import oracle.diagram.framework.link.RenderedGlyph;
import oracle.diagram.framework.link.glyph.ClosedArrowHeadGlyph;
import oracle.diagram.framework.link.glyph.OpenArrowHeadGlyph;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.shape.config.EdgeConfig;
import oracle.modeler.shape.config.LabelledEdgeGraphicBridge;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 * MessageGraphicBridge
 * 
 * Puts the name field on the message.
 * 
 */
public class MessageGraphicBridge extends LabelledEdgeGraphicBridge {
  /**
   * Dash patterns alternate drawn and blank lengths. 6 on, 5 off is used for create and delete
   * messages, and 6, 5, 2, 5 gives a dash-dot for replies.
   */
  private static final float[] DASH1 = {6.0f, 5.0f};
  private static final float[] DASH2 = {6.0f, 5.0f, 2.0f, 5.0f};


  public MessageGraphicBridge(EdgeConfig config) {
    // "name" is the only labelled field on a message.
    super(config, null, new String[] {"name"}, null);
  }

  protected IlvLinkImage createLink(ModelerGraphicBridge bridge, GraphEdge ge,
                                    IlvGraphic parentGraphic, IlvGraphic source,
                                    IlvGraphic destination, ElementReference ref) {      
    // Added before the link is built so the edge always carries the message-sort key.
    addMessageSortProperty(ge);
    IlvLinkImage messageLinkImage = 
      super.createLink(bridge, ge, parentGraphic, source, destination, ref);
    if (parentGraphic instanceof IlvManager) {
      ((IlvManager)parentGraphic).setMovable(messageLinkImage, true);
    }
    return messageLinkImage;
  }
  
  protected IlvLinkImage createLink(IlvGraphic source, 
                                    IlvGraphic destination,
                                    IlvPoint[] intermediatePoints) {
    return new MessageLinkImage(source, destination, intermediatePoints);
  }

  /**
   * Copies the link's current sort back to the edge. The property is ensured first, so the lookup
   * below never returns null.
   */
  public void updateEdge(ModelerGraphicBridge bridge, GraphEdge ge) {
    super.updateEdge(bridge, ge);
    MessageLinkImage message = (MessageLinkImage)bridge.getGraphicMap().findEdgeGraphic(ge);
    addMessageSortProperty(ge);

    // Make sure the message sort is in the GraphEdge property
    Property property = 
      ge.getProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY");
    property.setValue(message.getMessageSort());
  }

  /**
   * Sort precedence: the model element's sort first, else the palette config when there is no
   * element, else the sort stored on the graph element. Point insertion and the link policy are
   * turned off for every message.
   */
  protected void initGraphic(ModelerGraphicBridge bridge, GraphElement ge,
                             IlvGraphic graphic, ElementReference ref) {
    super.initGraphic(bridge, ge, graphic, ref);

    MessageLinkImage link = (MessageLinkImage)graphic;

    link.setAllowPointInsertion(false);
    link.setPolicyEnabled(false);

    String messageSort = null;

    if (null != ref) {
      // Default to retrieving the messageSort from the
      // underlying element..
      FacilityObject fo = (FacilityObject) ref.get(bridge.getModelerContext().getIdeContext());
      if(null != fo) {
        messageSort = (String)fo.get(Message.MESSAGE_SORT);
      }
    } else {
      // If we are using this edge to create a link, we can get the
      // message sort from the edge config.  This lets us update
      // the message sort when the user selects the object from
      // the palette.      
      messageSort = ((MessageConfig) getConfig()).getMessageSort();
    }  

    // In the event that the element was null or it for some reason does not
    // have a messageSort, fall back to the messageSort stored as a
    // property of the graph element.

    if (null == messageSort) {
      Property prop =
        ge.getProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY");
      if (null != prop) {
        messageSort = (String)prop.getValue();
      }
    }

    updateMessageGraphic(link, messageSort);
  }

  /**
   * Stored on the link even when null. Asynchronous sorts get an open arrow, and all others, null
   * included, get a filled one. Create and delete are dashed, replies are dash-dot, and the rest
   * are solid.
   */
  private void updateMessageGraphic(MessageLinkImage link, String messageSort) {
    link.setProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY", messageSort);
    
    if ("asynchCall".equals(messageSort) || "asynchSignal".equals(messageSort)) {
      link.setDestinationGlyph((new OpenArrowHeadGlyph()));
    }
    else {
      // Set the arrow head to be the ClosedArrowHeadGlyph.
      // "In the sequence diagram, closed arrowheads represent synchronous messages, 
      //  and lined open arrowheads represent asynchronous messages."
      link.setDestinationGlyph((new SynchMessageArrowHeadGlyph()));
    }

    if ("createMessage".equals(messageSort) || "deleteMessage".equals(messageSort)) {
      link.setLineStyle(DASH1);
    }
    else if ("reply".equals(messageSort)) {
      link.setLineStyle(DASH2);
    }
    else {
      link.setLineStyle(null);
    }
  }
  
  /**
   * Adds an empty placeholder only when the key is missing, and never overwrites an existing
   * value.
   */
  private void addMessageSortProperty(GraphEdge ge) {
    Property property = 
      ge.getProperty("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY");
    if (null == property) {
      property = new Property();
      property.setKey("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY");
      property.setValue("");
      ge.addProperty(property);
    }
  }  

  private static class SynchMessageArrowHeadGlyph extends ClosedArrowHeadGlyph {
    // Synchronous messages use an arrow head filled with the edge color.
    protected FillColor getFillColor() { return RenderedGlyph.FillColor.EDGE_COLOR; }
  }
}
