// Stand-in for the host's base mediator of UML shapes: name and stereotype texts, removal on delete.
package oracle.modeler.uml.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.NamedElement;

public abstract class BaseMediator implements Mediator {
    private final ModelerConfig _config;

    public BaseMediator(ModelerConfig config) {
        _config = config;
    }

    public ModelerConfig getConfig() {
        return _config;
    }

    public boolean handleMediationEvent(ModelerContext context, MediationEvent event, IlvGraphic graphic) {
        return handleSemanticEvents(context, event, graphic);
    }

    /**
     * SEMANTIC_DELETE: removes the graphic when its element is gone. Any other kind: updates the
     * graphic from its element (updateGraphic with the resolved element).
     */
    protected boolean handleSemanticEvents(ModelerContext context, MediationEvent event, IlvGraphic graphic) {
        ElementReference ref = ElementReferenceManager.getElementReference(graphic);
        Object element = ref == null ? null : ref.get(context.getIdeContext());
        if (MediationManager.SEMANTIC_DELETE.equals(event.getKind())) {
            boolean gone = element == null
                || (element instanceof FacilityObject && ((FacilityObject) element).isDeleted());
            if (gone) {
                IlvManager mgr = ManagerUtil.getManager(graphic);
                if (mgr instanceof IlvGrapher && graphic instanceof IlvLinkImage) {
                    ((IlvGrapher) mgr).removeLink((IlvLinkImage) graphic, true);
                } else if (mgr != null) {
                    mgr.removeObject(graphic, true);
                }
            }
            return gone;
        }
        if (element == null) {
            return false;
        }
        try {
            updateGraphic(context, event, graphic, element);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Updates the graphic from the referenced element. */
    protected void updateGraphic(ModelerContext context, MediationEvent event, IlvGraphic graphic,
                                 ElementReference ref) throws Exception {
        Object element = ref == null ? null : ref.get(context.getIdeContext());
        if (element != null) {
            showTexts(context, graphic, element);
        }
    }

    /** Updates the graphic from the element: its "name" and "stereotype" texts. */
    protected void updateGraphic(ModelerContext context, MediationEvent event, IlvGraphic graphic,
                                 Object element) throws Exception {
        showTexts(context, graphic, element);
    }

    private void showTexts(ModelerContext context, IlvGraphic graphic, Object element) {
        if (graphic instanceof IlvGraphicBag) {
            IlvGraphicBag bag = (IlvGraphicBag) graphic;
            IlvGraphic name = bag.getObject("name");
            if (name instanceof SingleLineText) {
                String text = getName(context, element);
                ((SingleLineText) name).setLabel(text == null ? "" : text);
            }
            IlvGraphic stereotype = bag.getObject("stereotype");
            if (stereotype instanceof SingleLineText) {
                String text = getStereotype(context, element);
                ((SingleLineText) stereotype).setLabel(text == null ? "" : text);
            }
        }
    }

    /** The text of the graphic's "name" label: the element's name. */
    protected String getName(ModelerContext context, Object element) {
        return element instanceof FacilityObject
            ? (String) ((FacilityObject) element).get(NamedElement.NAME) : null;
    }

    /** The text of the graphic's "stereotype" label (none by default). */
    protected String getStereotype(ModelerContext context, Object element) {
        return "";
    }

    public abstract void attachModel(ModelerContext context, IlvGraphic parentGraphic, IlvGraphic graphic);
}
