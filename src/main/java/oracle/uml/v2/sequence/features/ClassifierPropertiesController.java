/*
 * Opens the property dialog of the classifier that the single selected lifeline represents.
 * getClassifierFO follows the lifeline's REPRESENTS property to that property's TYPE and returns
 * null if any step is missing. canHandle and isAvailable enable the action only when that lookup
 * succeeds. handle repeats the lookup and passes the classifier to the DialogInvoker extension of
 * the classifier's facility manager.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;

import java.util.Collection;
import java.util.HashMap;

import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Property;
import oracle.uml.v2.sequence.graphic.LifelineShape;

public class ClassifierPropertiesController extends ModelerController {
    public ClassifierPropertiesController() {
        super(ControllerType.SINGLE_SELECTION);
    }

    @Override
    protected void handle(Context context, GraphicGrouper grouper) {
        FacilityObject classifierFO = getClassifierFO(context, grouper);
        if(classifierFO != null) {
           // The dialog is invoked with an empty context map.
           HashMap dialogContext = new HashMap();
           DialogInvoker dialogInvoker =
               (DialogInvoker)(classifierFO.getFacility().getManager()
               .getExtension(DialogInvoker.class));
           dialogInvoker.invokeDialog(context.getView().getGUI(), classifierFO, dialogContext, false);
        }
    }
    
    @Override
    protected boolean canHandle(Context context, GraphicGrouper grouper) {
        return getClassifierFO(context, grouper) != null;
    }
    
    @Override
    protected boolean isAvailable(Context context, GraphicGrouper grouper) {
        return canHandle(context, grouper);
    }
    
    private FacilityObject getClassifierFO(Context context, GraphicGrouper grouper) {
        Collection<IlvGraphic> graphics =
            grouper.getExtensionClassGraphics(Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
        // Returns null unless the main selection holds exactly one mediated graphic.
        if (graphics.size() != 1) {
            return null;
        }
        IlvGraphic graphic = graphics.iterator().next();
        if (graphic instanceof LifelineShape) {
            ElementReference lsRef = ElementReferenceManager.getElementReference(graphic);
            FacilityObject lsFO = (FacilityObject)lsRef.get(context);
            if(lsFO != null) {
               // Lifeline to REPRESENTS property to its TYPE: a lifeline with no property, or
               // whose property has no type, gives null, which disables the action.
               FacilityObject propertyFO = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
               if(propertyFO!=null) {
                  FacilityObject classifierFO = (FacilityObject) propertyFO.get(Property.TYPE);
                  if(classifierFO != null) return classifierFO;
               }
            }
       }
       return null;
    }
}
