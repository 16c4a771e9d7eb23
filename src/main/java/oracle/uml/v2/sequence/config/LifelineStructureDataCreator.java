/*
 * Builds structure-pane entries for lifelines. Entries coming from a graphic that has no element
 * reference borrow the reference of the enclosing LifelineShape. Labels combine the lifeline's
 * name with the type it represents.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

import oracle.diagram.dif.DiagramElement;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.Context;
import oracle.modeler.explorer.StructureData;
import oracle.modeler.mof.config.structure.FacilityObjectStructureDataCreator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.sequence.features.LifelineDescriptor;
import oracle.uml.v2.sequence.features.LifelineUtils;
import oracle.uml.v2.sequence.graphic.LifelineShape;

public class LifelineStructureDataCreator extends FacilityObjectStructureDataCreator {

    @Override
    public StructureData createStructureData(Context context, ElementReference ref, IlvGraphic graphic,
                                                DiagramElement diagramElement) {
        ElementReference realRef = ref;
        // Map headerBox graphic to the actual lifeline shape
        if (ref == null) {
            IlvManager mgr = ManagerUtil.getManager(graphic);
            if (mgr != null && mgr instanceof LifelineShape) {
                realRef = ElementReferenceManager.getElementReference(mgr);
            }
        }
        return super.createStructureData(context, realRef, graphic, diagramElement);
    }
    
    /**
     * The descriptor is looked up with null as the first argument. Its name "a" with type "Order"
     * gives "a:Order"; with no type it gives "a  : ".
     */
    protected String getLabel(Context context, FacilityObject lsFO) {
        String label = "";
        String representsName = null;
        LifelineDescriptor descriptor =  
        LifelineUtils.getLifelineReferenceDescriptor(null, lsFO);
        label = descriptor.getName();
        if (descriptor.getType() != null) {
            representsName = descriptor.getType();
        }
        return representsName != null ? label + ":" + representsName : label + "  : ";
    }
}
