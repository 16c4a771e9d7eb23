/*
 * Converts lifeline shapes and their connection points into DIF graph nodes, building on the base
 * node transformer. A connection point gets a position relative to its parent, the lifeline
 * secondary colour mapping through its own properties transformer, and a semantic bridge built by
 * the same reference helper as the lifeline. For a shape whose reference type is Lifeline, the
 * node's existing children are first moved under a new CHILDREN_NODE node, and internal shapes are
 * then transformed into that node.
 */
package oracle.uml.v2.sequence.bmmigrate;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.Point;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.diagram.dif.SimpleSemanticModelBridge;
import oracle.diagram.oppparse.OPPConnectionPoint;
import oracle.diagram.oppparse.OPPContainer;
import oracle.diagram.oppparse.OPPDiagramNode;
import oracle.diagram.oppparse.OPPDiagramShape;
import oracle.diagram.oppparse.OPPElementReference;
import oracle.diagram.oppparse.OPPGraphicalProperties;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.DIFDiagramVisitor;
import oracle.modeler.bmmigrate.dif.preference.DIFGraphicalPropertiesTransformer;
import oracle.modeler.bmmigrate.dif.shape.NodeShapeTransformer;
import oracle.modeler.bmmigrate.preference.GraphicalPropertiesTransformer;
import oracle.uml.v2.sequence.preference.SequencePreferences;

public class LifelineTransformer extends NodeShapeTransformer {

  /**
   * Used only for connection points; it carries the same secondary colour mapping that the
   * constructor also registers on the base class's transformer.
   */
  private final GraphicalPropertiesTransformer _cpTransformer;
  
  public LifelineTransformer() {
    super("uml");
    _cpTransformer = new DIFGraphicalPropertiesTransformer();
    getGraphicalPropertiesTransformer().registerPreferenceMapping(OPPGraphicalProperties.Property.SECONDARY_COLOR, SequencePreferences.UML_LIFELINE_SECONDARY_COLOR);
    _cpTransformer.registerPreferenceMapping(OPPGraphicalProperties.Property.SECONDARY_COLOR, SequencePreferences.UML_LIFELINE_SECONDARY_COLOR);
  }

  protected GraphNode transformConnectionPoint(DIFDiagramVisitor visitor, GraphElement parentDIFElement, OPPConnectionPoint connectionPoint) {
    // The created point starts with an absolute position, which the next steps convert.
    GraphNode gn = createConnectionPoint(visitor, parentDIFElement, connectionPoint, true);
    //Position on DIF model is relative to parent, remove the absolute left and top of the parent
    Point parentPos = parentDIFElement.getPosition();
    Point childPos = gn.getPosition();
    // For example, a parent at (100, 40) and a point at (110, 300) end at (10, 260).
    childPos.setX(childPos.getX()-parentPos.getX());
    childPos.setY(childPos.getY()-parentPos.getY());
    // The colour comes from the owning shape's graphical properties, so the connection point's
    // parent must be an OPPTopLevelShape or this cast throws ClassCastException.
    _cpTransformer.transformPreferences(((OPPTopLevelShape)connectionPoint.getParent()).getGraphicalProperties(), gn);
    gn.setSemanticModel(createSemanticModelBridgeImpl(visitor, connectionPoint));
    return gn;
  }

  protected void transformInternalShapes(DIFDiagramVisitor visitor, OPPDiagramNode oppNode, GraphNode difNode) {
    GraphNode parentNode = difNode;
    OPPElementReference ref = oppNode.getPrimaryElementReference();
    
    if ("Lifeline".equals(ref.getType())) {
      //SMB must be added to a contained node instead of the existing difNode
      //existing children must be added to contained node
      LinkedList<DiagramElement> children = new LinkedList<DiagramElement>();
      // Children are copied to a list first, so they are not removed from difNode while its
      // iterator is still in use.
      for (Iterator<DiagramElement> deiter = difNode.getContained(); deiter.hasNext();) {
        children.add(deiter.next());        
      }
      parentNode = new GraphNode();
      SimpleSemanticModelBridge ssmb = new SimpleSemanticModelBridge();
      ssmb.setTypeInfo("CHILDREN_NODE");
      parentNode.setSemanticModel(ssmb);
      
      for (DiagramElement child : children) {
        difNode.removeContained(child);
        parentNode.addContained(child);
      }
      // After the move, the new node is the only child that difNode gains here, and it holds every
      // former child.
      difNode.addContained(parentNode);      
    }

    // For a Lifeline the internal shapes go into the new container; for any other type they go
    // straight into difNode.
    for (OPPDiagramShape is : oppNode.getInternalShapes()) {
      transformInternalShape(visitor, parentNode, is);
    }
  }
  
  protected SemanticModelBridge createSemanticModelBridge(DIFDiagramVisitor visitor, OPPTopLevelShape shape) {    
    return createSemanticModelBridgeImpl(visitor, shape);
  }

  /**
   * Shared by the lifeline and its connection points, so both get references built the same way.
   */
  private SemanticModelBridge createSemanticModelBridgeImpl(DIFDiagramVisitor visitor, OPPContainer shape) {
    CoreSemanticModelBridge smb = new CoreSemanticModelBridge();
    OPPElementReference ref = shape.getPrimaryElementReference();
    
    try {
      // Only the type in the reference is replaced; uuid and path still come from the shape's own
      // reference.
      if ("ExecutionOccurrence".equals(ref.getType())) {
        //An ExecutionOccurrence is written as a BehaviorExecutionSpecification
        smb.setElement(SequenceMigrateUtil.createElementReference(getDomainPrefix(), shape.getPrimaryElementReference(), "BehaviorExecutionSpecification"));
      } else {
        smb.setElement(SequenceMigrateUtil.createElementReference(getDomainPrefix(), shape.getPrimaryElementReference(), null));
      }
    } catch (URISyntaxException e) {
      // The checked exception is rethrown as an unchecked one carrying only its message, so the
      // cause is not kept.
      throw new IllegalArgumentException(e.getMessage());
    }
    return smb;
  }
}
