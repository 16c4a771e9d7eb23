// Stand-in for the host's transformer of a legacy node shape (with connection points and internal shapes).
package oracle.modeler.bmmigrate.dif.shape;

import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.oppparse.OPPConnectionPoint;
import oracle.diagram.oppparse.OPPDiagramNode;
import oracle.diagram.oppparse.OPPDiagramShape;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.DIFDiagramVisitor;
import oracle.modeler.bmmigrate.dif.DIFShapeTransformer;

public abstract class NodeShapeTransformer extends DIFShapeTransformer {
    protected NodeShapeTransformer(String domainPrefix) {
        super(domainPrefix);
    }

    /** Node at its absolute place, then its connection points, then its internal shapes. */
    public GraphElement transformShape(DIFDiagramVisitor visitor, OPPTopLevelShape shape) {
        GraphNode node = new GraphNode();
        node.getPosition().setX(shape.getX());
        node.getPosition().setY(shape.getY());
        node.setSize(size(shape));
        initElement(visitor, shape, node);
        if (shape instanceof OPPDiagramNode) {
            OPPDiagramNode oppNode = (OPPDiagramNode) shape;
            for (OPPConnectionPoint cp : oppNode.getConnectionPoints()) {
                transformConnectionPoint(visitor, node, cp);
            }
            transformInternalShapes(visitor, oppNode, node);
        }
        return node;
    }

    protected GraphNode transformConnectionPoint(DIFDiagramVisitor visitor, GraphElement parentDIFElement,
                                                 OPPConnectionPoint connectionPoint) {
        return createConnectionPoint(visitor, parentDIFElement, connectionPoint, true);
    }

    /** A node for the connection point at its absolute place, mapped, and added to parent when asked. */
    protected GraphNode createConnectionPoint(DIFDiagramVisitor visitor, GraphElement parent,
                                              OPPConnectionPoint connectionPoint, boolean addToParent) {
        GraphNode node = new GraphNode();
        node.getPosition().setX(connectionPoint.getX());
        node.getPosition().setY(connectionPoint.getY());
        node.setSize(size(connectionPoint));
        if (addToParent) {
            parent.addContained(node);
        }
        visitor.setDIFMapping(connectionPoint, node);
        return node;
    }

    protected void transformInternalShapes(DIFDiagramVisitor visitor, OPPDiagramNode oppNode, GraphNode difNode) {
        for (OPPDiagramShape is : oppNode.getInternalShapes()) {
            transformInternalShape(visitor, difNode, is);
        }
    }
}
