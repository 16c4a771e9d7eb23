// Stand-in for the host's modeler in-place editor provider that edits a model element's signature text.
package oracle.modeler.mof.edit.interactor;

import ilog.views.IlvGraphic;

import oracle.diagram.framework.interaction.EditInteractor;
import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.interaction.InPlaceEditor;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.edit.InPlaceEditorProvider;
import oracle.modeler.shape.edit.SignatureHelper;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;

public class FacilityObjectInPlaceEditorProvider implements InPlaceEditorProvider {
    private final SignatureHelper _helper;

    public FacilityObjectInPlaceEditorProvider(SignatureHelper helper) {
        _helper = helper;
    }

    /** An editor on the element of the edit's main object, or null when it has none. */
    public InPlaceEditor getInPlaceEditorForGraphic(EditInteractor editInteractor, InPlaceEditContext context) {
        IlvGraphic main = context.getMainObject();
        ElementReference ref = main == null ? null : ElementReferenceManager.getElementReference(main);
        ModelerContext mc = main == null ? null : ModelerContext.getContext(main);
        Object element = ref == null || mc == null ? null : ref.get(mc.getIdeContext());
        return element instanceof FacilityObject ? new SignatureEditor((FacilityObject) element) : null;
    }

    /** The editor: shows the helper's signature; host entry point commit(text) writes it back. */
    public class SignatureEditor implements InPlaceEditor {
        private final FacilityObject _element;

        SignatureEditor(FacilityObject element) {
            _element = element;
        }

        /** The text the editor opens with. */
        public String getText() {
            return _helper.getSignature(_element);
        }

        /** In one transaction, the helper updates the element from text; true when it was committed. */
        public boolean commit(String text) {
            Transaction trans = _element.getFacility().startTransaction();
            try {
                if (_helper.updateSignature(trans.getTransactionObject(_element), text)) {
                    trans.commit();
                    return true;
                }
                trans.rollback();
            } catch (Exception e) {
                FeedbackManager.reportException(e);
                trans.rollback();
            }
            return false;
        }
    }
}
