// Stand-in for the host's default semantic delete: the graphics' own elements, in one transaction.
package oracle.modeler.controller.delete;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;

public class DefaultSemanticDeleteHandler implements SemanticDeleteHandler {
    /**
     * Deletes the element of each graphic (no confirmation rows); graphics without an element are
     * removed from the diagram. The step cannot be undone.
     */
    public BatchHandler batchSemanticDelete(final ModelerContext context,
                                            Collection<IlvGraphic> semanticDeletes) {
        final Set<FacilityObject> elements = new LinkedHashSet<FacilityObject>();
        final Set<IlvGraphic> graphics = new LinkedHashSet<IlvGraphic>();
        for (IlvGraphic g : semanticDeletes) {
            ElementReference ref = ElementReferenceManager.getElementReference(g);
            Object element = ref == null ? null : ref.get(context.getIdeContext());
            if (element instanceof FacilityObject) {
                elements.add((FacilityObject) element);
            } else {
                graphics.add(g);
            }
        }
        return new BatchHandler() {
            public Collection<? extends SelectedObject<?>> getSelectedObjects() {
                return new ArrayList<SelectedObject<?>>();
            }

            public Collection<ActionException> doIt() {
                Collection<ActionException> failures = new ArrayList<ActionException>();
                ((ModelerGraphicBridge) context.getExtension(ModelerGraphicBridge.class))
                    .removeGraphics(graphics);
                if (elements.isEmpty()) {
                    return failures;
                }
                Transaction trans = ((Facility) context.getExtension(Facility.class)).startTransaction();
                try {
                    for (FacilityObject fo : elements) {
                        trans.getTransactionObject(fo).delete();
                    }
                    trans.commit();
                    ModelerUndoableStepManager usm =
                        (ModelerUndoableStepManager) context.getExtension(ModelerUndoableStepManager.class);
                    if (usm != null) {
                        usm.nonUndoableStepPerformed();
                    }
                } catch (Exception e) {
                    trans.rollback();
                    failures.add(new ActionException(e.getMessage(), e));
                }
                return failures;
            }
        };
    }
}
