/*
 * Provides the single-selection action that removes the reference attached to a lifeline. Every
 * entry point first resolves the lifeline's model object from a main selection holding exactly one
 * mediator-backed graphic that is a LifelineShape. The action is visible and enabled only when
 * that lifeline has a reference. Its displayed name is built from a resource format and the
 * reference's type. The removal itself is delegated to LifelineUtils.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.mediation.Mediator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.sequence.graphic.LifelineShape;

/**
 * Removes the reference attached to a lifeline
 */
public class UnattachReferenceController extends ModelerController {
  /**
   * A MessageFormat pattern read once from the resource bundle. updateAction fills it with the
   * reference type.
   */
  private String _nameFormat;

  public UnattachReferenceController() {
    super(ControllerType.SINGLE_SELECTION);
    // The bundle and key are looked up in the constructor, so if either is missing, building the
    // controller throws MissingResourceException.
    ResourceBundle rb = ResourceBundle.getBundle("oracle.uml.v2.sequence.res.ActionResources");
    _nameFormat = rb.getString("oracle.uml.v2.sequence.unattachReference.text");
  }
  
  @Override
  protected void handle(Context context, GraphicGrouper grouper) {
    // Only null is checked here; the hasReference test lives in canHandle.
    FacilityObject lsFO = getLifelineFO(context, grouper);
    if (lsFO != null) {
      ModelerContext mc = ModelerContext.getContext(getDiagramContext(context));
      LifelineUtils.unattachReference(mc, lsFO);
    }
  }

  @Override
  protected boolean canHandle(Context context, GraphicGrouper grouper) {
    FacilityObject lsFO = getLifelineFO(context, grouper);
    return lsFO != null && LifelineUtils.hasReference(lsFO);
  }

  @Override
  protected boolean isAvailable(Context context, GraphicGrouper grouper) {
    // The same condition controls both visibility and enablement.
    return canHandle(context, grouper);
  }

  @Override
  protected void updateAction(IdeAction action, Context context, GraphicGrouper grouper) {
    String name;
    FacilityObject lsFO = getLifelineFO(context, grouper);
    // When there is no lifeline or no reference, the action's name is not changed, so it keeps
    // whatever value it had before.
    if (lsFO != null && LifelineUtils.hasReference(lsFO)) {
      ModelerContext mc = ModelerContext.getContext(getDiagramContext(context));
      LifelineDescriptor descriptor = LifelineUtils.getLifelineReferenceDescriptor(mc, lsFO);
      // The descriptor's type is passed as the first format argument.
      name = MessageFormat.format(_nameFormat, descriptor.getType());
      action.putValue("Name", name);
    }
  }

  private FacilityObject getLifelineFO(Context context, GraphicGrouper grouper) {
    // Zero graphics, or more than one, yield null, which disables the action.
    Collection<IlvGraphic> graphics = grouper.getExtensionClassGraphics(Mediator.class, GraphicGrouper.GroupType.MAIN_SELECTION);
    if (graphics.size() != 1) {
      return null;
    }

    IlvGraphic graphic = graphics.iterator().next();
    // Any other kind of graphic yields null, as does a reference that does not resolve in the
    // context.
    if (graphic instanceof LifelineShape) {

      ElementReference lsRef = ElementReferenceManager.getElementReference(graphic);
      FacilityObject lsFO = (FacilityObject) lsRef.get(context);
      if (lsFO != null) {
        return lsFO;
      }
    }

    return null;
  }
}
