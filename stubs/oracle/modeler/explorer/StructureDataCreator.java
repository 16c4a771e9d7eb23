// Stand-in for the host's creator of structure-pane entries.
package oracle.modeler.explorer;

import ilog.views.IlvGraphic;

import oracle.diagram.dif.DiagramElement;
import oracle.ide.Context;
import oracle.modeler.ref.ElementReference;

public interface StructureDataCreator {
    /** The entry of a graphic showing the referenced element, or null. */
    StructureData createStructureData(Context context, ElementReference ref, IlvGraphic graphic,
                                      DiagramElement diagramElement);
}
