/*
 * Supplies the display data for execution occurrence graphics. The stereotype is always empty and
 * the name is read from the element's NAME property. attachModel is not supported and throws, and
 * semantic events are passed to BaseMediator without change.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;

import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.uml.config.BaseMediator;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.NamedElement;

public class ExecutionOccurrenceMediator extends BaseMediator {

    public ExecutionOccurrenceMediator(ExecutionOccurrenceConfig config) {
        super(config);
    }

    protected String getStereotype(ModelerContext context, Object element) {
        // There are no stereotypes at this level, leave blank for now.
        return "";
    }

    protected String getName(ModelerContext context, Object element) {
        // Precondition: the element must be a FacilityObject; the cast fails otherwise, and a
        // missing name yields null.
        FacilityObject fo = (FacilityObject) element;
        return (String)fo.get(NamedElement.NAME);
    }

    public void attachModel(ModelerContext context, IlvGraphic parentGraphic, IlvGraphic graphic) {
        throw new UnsupportedOperationException();
    }

    protected boolean handleSemanticEvents(ModelerContext context,
                                           MediationEvent event, IlvGraphic graphic) {
        return super.handleSemanticEvents(context, event, graphic);
    }
}
