// Stand-in for the host's diagram-interchange graph element.
package oracle.diagram.dif;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GraphElement extends DiagramElement {
    private Point position = new Point();
    private final List<DiagramElement> contained = new ArrayList<DiagramElement>();
    private SemanticModelBridge semanticModel;

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public Iterator<DiagramElement> getContained() {
        return new ArrayList<DiagramElement>(contained).iterator();
    }

    public void addContained(DiagramElement element) {
        if (element.container != null) {
            element.container.removeContained(element);
        }
        contained.add(element);
        element.container = this;
    }

    public void removeContained(DiagramElement element) {
        if (contained.remove(element)) {
            element.container = null;
        }
    }

    public void clearContained() {
        for (DiagramElement element : new ArrayList<DiagramElement>(contained)) {
            removeContained(element);
        }
    }

    public SemanticModelBridge getSemanticModel() {
        return semanticModel;
    }

    public void setSemanticModel(SemanticModelBridge semanticModel) {
        this.semanticModel = semanticModel;
    }

    /** Creates the graphics of the contained elements inside parentGraphic. */
    public void createContainedGraphics(JViewsGraphicBridge bridge, IlvGraphic parentGraphic) {
        bridge.createContainedGraphics(this, parentGraphic);
    }
}
