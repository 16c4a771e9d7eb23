// Stand-in for the host's structure-pane entries of model elements: name and icon.
package oracle.modeler.mof.config.structure;

import ilog.views.IlvGraphic;

import javax.swing.Icon;

import oracle.diagram.dif.DiagramElement;
import oracle.ide.Context;
import oracle.modeler.explorer.StructureData;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.ref.ElementReference;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.NamedElement;

public class FacilityObjectStructureDataCreator implements StructureDataCreator {
    public FacilityObjectStructureDataCreator() {
    }

    /** The entry of the referenced model element (label getLabel, icon getIcon), or null. */
    public StructureData createStructureData(Context context, ElementReference ref, IlvGraphic graphic,
                                             DiagramElement diagramElement) {
        Object o = ref == null ? null : ref.get(context);
        if (!(o instanceof FacilityObject)) {
            return null;
        }
        FacilityObject fo = (FacilityObject) o;
        return new StructureData(getLabel(context, fo), getIcon(fo));
    }

    protected String getLabel(Context context, FacilityObject fo) {
        return getLabelImpl(context, fo);
    }

    /** The element's name. */
    protected String getLabelImpl(Context context, FacilityObject fo) {
        return (String) fo.get(NamedElement.NAME);
    }

    protected Icon getIcon(FacilityObject fo) {
        return null;
    }
}
