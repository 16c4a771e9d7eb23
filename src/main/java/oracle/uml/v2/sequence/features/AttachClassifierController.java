/*
 * Lets the user choose a classifier or Java type for one selected lifeline shape and attaches it
 * to that lifeline. canHandle, which isAvailable also uses, accepts only a main selection of
 * exactly one mediated graphic that is a LifelineShape and resolves to a model object. handle then
 * builds a PartialInheritanceGraph from the Classifier and Collaboration metaclasses and passes it
 * to invokeSelectDialog, which shows a model browser. The chosen element goes to the
 * LifelineUtils.attachClassifier overload that matches its kind, model object or Java class.
 * handle takes the first selected graphic with no checks, so it depends on canHandle having
 * passed.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.TreeModel;

import oracle.bm.browse.ModelBrowser;
import oracle.bm.browse.SelectableTypeRecognizerRegistry;
import oracle.bm.javatools.util.HashTransferable;
import oracle.ide.Context;
import oracle.ide.util.Flavors;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.PartialInheritanceGraph;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Classifier;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.sequence.graphic.LifelineShape;

public class AttachClassifierController extends ModelerController {
    public AttachClassifierController() {
        super(ControllerType.SINGLE_SELECTION);
    }

    @Override
    protected void handle(Context context, GraphicGrouper grouper) {
        Collection<IlvGraphic> graphics =
            grouper.getExtensionClassGraphics(Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
        // No size or type check is made here: an empty selection would throw, and a non-lifeline
        // graphic would reach the cast below, so this relies on canHandle.
        IlvGraphic graphic = graphics.iterator().next();
        ModelerContext mc = ModelerContext.getContext(getDiagramContext(context));
        ElementReference lsRef = ElementReferenceManager.getElementReference(graphic);
        FacilityObject lsFO = (FacilityObject)lsRef.get(context);
        // Both metaclasses are looked up in the lifeline's own facility manager; if either is
        // missing there is nothing to build the type graph from, so the action fails with
        // IllegalStateException rather than opening an empty browser.
        CMOFClass classifierClazz =
            (CMOFClass)lsFO.getFacility().getManager().getElement(Classifier.ELEMENT$);
        CMOFClass collaborationClazz =
            (CMOFClass)lsFO.getFacility().getManager().getElement(Collaboration.ELEMENT$);
        if (classifierClazz == null || collaborationClazz == null) {
            throw new IllegalStateException();
        }
        // The graph's members become the selectable types passed to invokeSelectDialog.
        PartialInheritanceGraph pigraph =
            new PartialInheritanceGraph(new CMOFClass[]{classifierClazz}, new CMOFClass[]{collaborationClazz},
                                        null, null);
        // The transferable carries the IDE context under CONTEXT_FLAVOR so the tree models built
        // from it can reach the current context.
        HashTransferable t = new HashTransferable();
        t.addData(Flavors.CONTEXT_FLAVOR, context);
        ElementReference ref =
            invokeSelectDialog(context.getView().getGUI(), t, pigraph, false);
        // A cancelled dialog, or a selection that resolves to neither a FacilityObject nor a
        // JavaClass, leaves the lifeline unchanged.
        if (ref != null) {
            Object obj = ref.get(context);
            if (obj instanceof FacilityObject) {
                LifelineUtils.attachClassifier(mc, lsFO, (FacilityObject)obj);
            } else if (obj instanceof JavaClass) {
                LifelineUtils.attachClassifier(mc, lsFO, (JavaClass)obj);
            }
        }
    }

    @Override
    protected boolean canHandle(Context context, GraphicGrouper grouper) {
        Collection<IlvGraphic> graphics =
            grouper.getExtensionClassGraphics(Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
        // Anything other than exactly one mediated graphic, including an empty or multiple
        // selection, disables the action.
        if (graphics.size() != 1) {
            return false;
        }
        IlvGraphic graphic = graphics.iterator().next();
        if (graphic instanceof LifelineShape) {
            ElementReference er = ElementReferenceManager.getElementReference(graphic);
            if (er != null) {
                // The context is taken from the grouper's modeler context, not from the passed IDE
                // context; a reference that resolves to null also disables the action.
                FacilityObject fo = (FacilityObject)er.get(grouper.getContext().getIdeContext());
                if (fo != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Menu availability and enablement use the same test, so the action is shown only when it can
     * run.
     */
    @Override
    protected boolean isAvailable(Context context, GraphicGrouper grouper) {
        return canHandle(context, grouper);
    }

    /**
     * Returns the first selected reference, or null when no tree models can be built (after a
     * beep), when show returns false, or when nothing is selected.
     */
    private ElementReference invokeSelectDialog(Component parent, Transferable context,
                                               PartialInheritanceGraph selectableTypes,
                                               boolean canCreate) {

        Collection<CMOFClass> members = selectableTypes.members();
        // Capacity is the metaclass members plus the three string keys added below, so the list
        // does not grow while filling.
        List<Object> types = new ArrayList<Object>(members.size() + 3);
        types.addAll(members);
        types.add("JIDC");
        types.add("JIDI");
        types.add("JIDE");
        // Both the tree models and the browser are limited to ELEMENT_REFERENCE_FLAVOR, which is
        // the flavor read back from the selection below.
        TreeModel[] models =
            SelectableTypeRecognizerRegistry.getInstance().createTreeModels(context, types.toArray(),
                                                                            new DataFlavor[]{ElementReference.ELEMENT_REFERENCE_FLAVOR });
        if (models == null || models.length == 0) {
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        ModelBrowser browser =
            new ModelBrowser(parent, models, false, canCreate, new DataFlavor[]{ElementReference.ELEMENT_REFERENCE_FLAVOR },
                             "SelectDialog");
        if (browser.show()) {
            ElementReference[] refs =
                (ElementReference[])browser.getSelection(ElementReference.ELEMENT_REFERENCE_FLAVOR);
            // Only the first selected reference is used; any further ones are ignored.
            return (refs == null || refs.length == 0) ? null : refs[0];
        }
        return null;
    }
}
