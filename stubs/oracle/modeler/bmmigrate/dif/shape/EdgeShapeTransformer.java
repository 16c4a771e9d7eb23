// Stand-in for the host's transformer of a legacy edge shape.
package oracle.modeler.bmmigrate.dif.shape;

import oracle.diagram.dif.GraphEdge;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.Point;
import oracle.diagram.oppparse.OPPDiagramEdge;
import oracle.diagram.oppparse.OPPDiagramShape;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.DIFDiagramVisitor;
import oracle.modeler.bmmigrate.dif.DIFShapeTransformer;

public abstract class EdgeShapeTransformer extends DIFShapeTransformer {
    protected EdgeShapeTransformer(String domainPrefix) {
        super(domainPrefix);
        getDisplayPreferencesTransformer().registerPreferenceMapping("edgeType", "edgeStyle");
    }

    /** Edge between the new elements of its route's ends, with absolute waypoints and its labels. */
    public GraphElement transformShape(DIFDiagramVisitor visitor, OPPTopLevelShape shape) {
        OPPDiagramEdge edge = (OPPDiagramEdge) shape;
        GraphEdge ge = new GraphEdge();
        ge.setEnds(visitor.getDIFMapping(edge.getOriginalRoute().getSource()),
                   visitor.getDIFMapping(edge.getOriginalRoute().getDestination()));
        for (double[] xy : edge.getOriginalRoute().getPoints()) {
            Point p = new Point();
            p.setX(xy[0]);
            p.setY(xy[1]);
            ge.addWaypoint(p);
        }
        initElement(visitor, shape, ge);
        for (OPPDiagramShape is : shape.getInternalShapes()) {
            transformInternalShape(visitor, ge, is);
        }
        return ge;
    }
}
