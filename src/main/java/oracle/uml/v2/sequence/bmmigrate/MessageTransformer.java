/*
 * Converts message edges into DIF graph elements on top of the base edge transformer. After the
 * base conversion it reads the artifact's messageType property and records a matching message sort
 * as a graph property: call and signal kinds keep their names, while the synch and asynch variants
 * of create, destroy and return each collapse to one sort. An edge whose two ends map to the same
 * DIF element and whose parent is the diagram itself is moved into that element, with its
 * waypoints made relative to it.
 */
package oracle.uml.v2.sequence.bmmigrate;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Point;
import oracle.diagram.dif.Property;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.diagram.oppparse.OPPArtifact;
import oracle.diagram.oppparse.OPPArtifactProperty;
import oracle.diagram.oppparse.OPPCID;
import oracle.diagram.oppparse.OPPDiagram;
import oracle.diagram.oppparse.OPPDiagramEdge;
import oracle.diagram.oppparse.OPPGraphicalProperties;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.DIFDiagramVisitor;
import oracle.modeler.bmmigrate.dif.shape.EdgeShapeTransformer;

public class MessageTransformer extends EdgeShapeTransformer {

  /**
   * Values read from the old artifact's messageType property; the two reply constants match
   * "synchReturn" and "asynchReturn".
   */
  private static final String PROPERTY_MESSAGE_TYPE = "messageType";
  private static final String BM_MESSAGE_TYPE_SYNCH_CALL = "synchCall";
  private static final String BM_MESSAGE_TYPE_ASYNCH_CALL = "asynchCall";
  private static final String BM_MESSAGE_TYPE_ASYNCH_SIGNAL = "asynchSignal";
  private static final String BM_MESSAGE_TYPE_SYNCH_CREATE = "synchCreate";
  private static final String BM_MESSAGE_TYPE_ASYNCH_CREATE = "asynchCreate";
  private static final String BM_MESSAGE_TYPE_SYNCH_DESTROY = "synchDestroy";
  private static final String BM_MESSAGE_TYPE_ASYNCH_DESTROY = "asynchDestroy";
  private static final String BM_MESSAGE_TYPE_SYNCH_REPLY = "synchReturn";
  private static final String BM_MESSAGE_TYPE_ASYNCH_REPLY = "asynchReturn";

  public MessageTransformer() {
    super("uml");
    // Carries the internal shape known as starbordName over as the name shape.
    addInternalShapeMapping("starbordName", "name");
    // Edge type and fill colour are removed from the inherited mappings, so these two are not
    // transformed for messages.
    getDisplayPreferencesTransformer().unregisterPreferenceMapping("edgeType");
    getGraphicalPropertiesTransformer().unregisterPreferenceMapping(OPPGraphicalProperties.Property.FILL_COLOR);
  }
  
  @Override
  public GraphElement transformShape(DIFDiagramVisitor visitor, OPPTopLevelShape shape) {
    GraphElement ge = super.transformShape(visitor, shape);
    // The artifact is found by the CID in the primary reference, and it must exist, since its
    // property is read without a null check.
    OPPArtifact artifact = OPPDiagram.getDiagram(shape).getArtifact(new OPPCID(shape.getPrimaryElementReference().getValue()));
    OPPArtifactProperty aprop = artifact.getProperty(PROPERTY_MESSAGE_TYPE);
    if (aprop != null) {
      String oldMessageSort = (String)aprop.getValue();
      if (oldMessageSort != null) {
        String newMessageSort = null;
        if (BM_MESSAGE_TYPE_SYNCH_CALL.equals(oldMessageSort)) {
          newMessageSort = "synchCall";
        } else if (BM_MESSAGE_TYPE_ASYNCH_CALL.equals(oldMessageSort)) {
          newMessageSort = "asynchCall";
        } else if (BM_MESSAGE_TYPE_ASYNCH_SIGNAL.equals(oldMessageSort)) {
          newMessageSort = "asynchSignal";
        } else if (BM_MESSAGE_TYPE_SYNCH_CREATE.equals(oldMessageSort) || BM_MESSAGE_TYPE_ASYNCH_CREATE.equals(oldMessageSort)) {
          newMessageSort = "createMessage";
        } else if (BM_MESSAGE_TYPE_SYNCH_DESTROY.equals(oldMessageSort) || BM_MESSAGE_TYPE_ASYNCH_DESTROY.equals(oldMessageSort)) {
          newMessageSort = "deleteMessage";
        } else if (BM_MESSAGE_TYPE_SYNCH_REPLY.equals(oldMessageSort) || BM_MESSAGE_TYPE_ASYNCH_REPLY.equals(oldMessageSort)) {
          newMessageSort = "reply";
        }
        
        // A missing, null or unrecognised messageType adds no property, leaving the sort to
        // whatever default the edge has.
        if (newMessageSort != null) {
          Property property = new Property();
          property.setKey("oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY"); 
          property.setValue(newMessageSort);
          ge.addProperty(property);
        }
      }
    }
    
    //A self message on the diagram is moved into its lifeline, with waypoints made relative to it
    OPPDiagramEdge edge = (OPPDiagramEdge)shape;
    OPPDiagram oppDiagram = OPPDiagram.getDiagram(edge);
    GraphElement src = visitor.getDIFMapping(edge.getOriginalRoute().getSource());
    GraphElement dst = visitor.getDIFMapping(edge.getOriginalRoute().getDestination());
    // Both ends must have a DIF mapping, and edges nested anywhere other than the diagram are left
    // in place.
    if (src != null && dst != null && src.equals(dst) && edge.getParent() == oppDiagram) {
      GraphElement parent = visitor.getDIFMapping(edge.getParent());
      parent.removeContained(ge);
      src.addContained(ge);
      // For example, a lifeline at (50, 20) and a waypoint at (60, 200) give a new waypoint at
      // (10, 180).
      Point parentTL = src.getPosition();
      // New points are built into a separate list before clearing, so the originals are read
      // before the edge's waypoints are emptied.
      LinkedList<Point> points = new LinkedList<Point>();
      GraphEdge edgeGraphic = (GraphEdge)ge;
      for (Iterator<Point> waypoints = edgeGraphic.waypoints(); waypoints.hasNext(); ) {
        Point p = waypoints.next();
        Point newPoint = new Point();
        newPoint.setX(p.getX()-parentTL.getX());
        newPoint.setY(p.getY()-parentTL.getY());
        points.add(newPoint);
      }
      edgeGraphic.clearWaypoints();
      for (Point p : points) {
        edgeGraphic.addWaypoint(p);
      }      
    }
    
    return ge;
  }
  
  protected SemanticModelBridge createSemanticModelBridge(DIFDiagramVisitor visitor, OPPTopLevelShape shape) {
    CoreSemanticModelBridge smb = new CoreSemanticModelBridge();
    try {
      smb.setElement(SequenceMigrateUtil.createElementReference(getDomainPrefix(), shape.getPrimaryElementReference(), null));
    } catch (URISyntaxException e) {
      // The checked exception is rethrown as an unchecked one carrying only its message.
      throw new IllegalArgumentException(e.getMessage());
    }
    return smb;
  }

}
