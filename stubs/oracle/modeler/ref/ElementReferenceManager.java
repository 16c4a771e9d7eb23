// Stand-in for the host's registry of which graphics show which element.
package oracle.modeler.ref;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.diagram.core.context.DiagramContext;

public class ElementReferenceManager {
    private static final String REF_PROPERTY = "oracle.modeler.ref.ElementReference";

    private final DiagramContext _diagram;

    /** Host entry: the registry of a diagram. */
    public ElementReferenceManager(DiagramContext diagram) {
        _diagram = diagram;
    }

    /** The reference of the element the graphic shows, or null. */
    public static ElementReference getElementReference(IlvGraphic graphic) {
        Object r = graphic == null ? null : graphic.getProperty(REF_PROPERTY);
        return r instanceof ElementReference ? (ElementReference) r : null;
    }

    /** Host entry: records which element a graphic shows (null: none). */
    public static void setElementReference(IlvGraphic graphic, ElementReference ref) {
        if (ref == null) {
            graphic.removeProperty(REF_PROPERTY);
        } else {
            graphic.setProperty(REF_PROPERTY, ref);
        }
    }

    /** The graphics of the diagram (at any depth) that show the referenced element. */
    public Collection<IlvGraphic> getGraphics(ElementReference ref) {
        List<IlvGraphic> result = new ArrayList<IlvGraphic>();
        IlvManager top = _diagram.getManagerView().getManager();
        for (IlvGraphicEnumeration e = top.getObjects(true); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (ref != null && ref.equals(getElementReference(g))) {
                result.add(g);
            }
        }
        return result;
    }
}
