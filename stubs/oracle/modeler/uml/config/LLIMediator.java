// Stand-in for the host's mediator of labelled links: checks the link ends against the model.
package oracle.modeler.uml.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.EndFinder;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.LabelledLinkImage;

public abstract class LLIMediator extends BaseMediator {
    public LLIMediator(ModelerConfig config) {
        super(config);
    }

    /** On SEMANTIC_UPDATE of a labelled link, first checks its ends (ensureValidLink). */
    @Override
    protected boolean handleSemanticEvents(ModelerContext context, MediationEvent event, IlvGraphic graphic) {
        if (MediationManager.SEMANTIC_UPDATE.equals(event.getKind()) && graphic instanceof LabelledLinkImage) {
            ensureValidLink(context, event, (LabelledLinkImage) graphic);
            if (ManagerUtil.getManager(graphic) == null) {
                return true;
            }
        }
        return super.handleSemanticEvents(context, event, graphic);
    }

    /** Removes the link when its ends no longer show the ends that the EndFinder gives. */
    protected void ensureValidLink(ModelerContext context, MediationEvent event, LabelledLinkImage edge) {
        EndFinder finder = getConfig().getExtension(EndFinder.class);
        ElementReference ref = ElementReferenceManager.getElementReference(edge);
        if (finder == null || ref == null) {
            return;
        }
        ElementReference fromRef = ElementReferenceManager.getElementReference(edge.getFrom());
        ElementReference toRef = ElementReferenceManager.getElementReference(edge.getTo());
        Object from = fromRef == null ? null : fromRef.get(context.getIdeContext());
        Object to = toRef == null ? null : toRef.get(context.getIdeContext());
        ElementReference[] ends = finder.findEnds(context, ref);
        if (from == null || to == null || ends == null || ends.length < 2
            || !areLinkEndsValid(context, edge, from, ends[0], to, ends[1])) {
            IlvManager mgr = ManagerUtil.getManager(edge);
            if (mgr instanceof IlvGrapher) {
                ((IlvGrapher) mgr).removeLink(edge, true);
            }
        }
    }

    /** Whether the link's end objects are the objects the end references give. */
    protected boolean areLinkEndsValid(ModelerContext context, IlvLinkImage link, Object fromModelObject,
                                       ElementReference fromEndReference, Object toModelObject,
                                       ElementReference toEndReference) {
        return fromEndReference != null && toEndReference != null
            && fromModelObject.equals(fromEndReference.get(context.getIdeContext()))
            && toModelObject.equals(toEndReference.get(context.getIdeContext()));
    }
}
