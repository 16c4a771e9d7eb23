/*
 * Opens the property dialog of the Property that a lifeline represents, creating that property
 * first if the lifeline has none. canEditProperties is true when this handler owns graphics in the
 * main selection or as a subselection parent. editProperties chooses one graphic in a set order: a
 * single subselected graphic, then the first main-selection graphic, then the first subselection
 * parent. It resolves that graphic to the lifeline, and if needed adds the property in a
 * transaction that is rolled back and reported on failure. It then passes the property to the
 * facility's DialogInvoker.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;

import java.util.Collection;
import java.util.HashMap;

import oracle.ide.Context;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.sequence.config.SequenceDiagramUtils;

public class LifelineEditPropertiesHandler implements EditPropertiesHandler {
    public boolean canEditProperties(Context context, GraphicGrouper grouper) {
        return grouper.getExtensionGraphics(this,
                                            GraphicGrouper.GroupType.MAIN_SELECTION).size() > 0 ||
            grouper.getExtensionGraphics(this,
                                         GraphicGrouper.GroupType.SUBSELECTION_PARENT).size() > 0;
    }

    public void editProperties(Context context, GraphicGrouper grouper) {
        IlvGraphic initialGraphic = null;
        ElementReference ref = null;
        Collection<IlvGraphic> graphics =
            grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.SUBSELECTION);
        // The subselection is used only when it holds exactly one graphic; zero or several fall
        // through to the main selection.
        if (graphics.size() == 1) {
            initialGraphic = graphics.iterator().next();
            ref = ElementReferenceManager.getElementReference(initialGraphic);
        }

        if (ref == null) {
            graphics = grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.MAIN_SELECTION);
            if (graphics.size() == 0) {
                graphics =
                    grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.SUBSELECTION_PARENT);
            }
            // The first graphic is taken without an emptiness check; canEditProperties guarantees
            // one of the two groups is non-empty.
            ref = ElementReferenceManager.getElementReference(graphics.iterator().next());
        }
        if (ref == null) {
            return;
        }
        FacilityObject lsFO = (FacilityObject)ref.get(context);
        if (lsFO == null) {
            return;
        }
        FacilityObject propertyFO = (FacilityObject)lsFO.get(Lifeline.REPRESENTS);
        if (propertyFO == null) {
            // The missing property is created inside its own transaction; any failure rolls back,
            // is reported, and no dialog is opened.
            Transaction trans = lsFO.getFacility().startTransaction();
            try {
                SequenceDiagramUtils.getOrCreateCollaborationRoleProperty(trans, lsFO);
                trans.commit();
                // REPRESENTS is read again after commit so the dialog receives the property as
                // stored in the model.
                propertyFO = (FacilityObject)lsFO.get(Lifeline.REPRESENTS);
            } catch (Throwable t) {
                trans.rollback();
                FeedbackManager.reportException(t);
                return;
            }
        }
        HashMap dialogContext = new HashMap();
        DialogInvoker dialogInvoker =
            (DialogInvoker)(lsFO.getFacility().getManager().getExtension(DialogInvoker.class));
        dialogInvoker.invokeDialog(context.getView().getGUI(), propertyFO, dialogContext, false);
    }
}
