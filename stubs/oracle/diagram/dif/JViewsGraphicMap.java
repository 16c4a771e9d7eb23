// Stand-in for the host's two-way map between diagram-interchange elements and graphics.
package oracle.diagram.dif;

import ilog.views.IlvGraphic;

import java.util.IdentityHashMap;
import java.util.Map;

public class JViewsGraphicMap {
    private final Map<DiagramElement, IlvGraphic> _graphics = new IdentityHashMap<DiagramElement, IlvGraphic>();
    private final Map<IlvGraphic, DiagramElement> _elements = new IdentityHashMap<IlvGraphic, DiagramElement>();

    /** Links the element and the graphic (dropping their former links); a null element unlinks the graphic. */
    public void linkGraphic(DiagramElement element, IlvGraphic graphic) {
        DiagramElement oldElement = _elements.remove(graphic);
        if (oldElement != null) {
            _graphics.remove(oldElement);
        }
        if (element != null) {
            IlvGraphic oldGraphic = _graphics.remove(element);
            if (oldGraphic != null) {
                _elements.remove(oldGraphic);
            }
            _graphics.put(element, graphic);
            _elements.put(graphic, element);
        }
    }

    /** The graphic linked to the element, or null. */
    public Object findGraphic(DiagramElement element) {
        return _graphics.get(element);
    }

    public IlvGraphic findNodeGraphic(GraphNode node) {
        return _graphics.get(node);
    }

    public IlvGraphic findEdgeGraphic(GraphEdge edge) {
        return _graphics.get(edge);
    }

    /** The element linked to the graphic, or null. */
    public DiagramElement findDiagramElement(IlvGraphic graphic) {
        return _elements.get(graphic);
    }
}
