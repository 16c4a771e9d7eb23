// Stand-in for the host's mediator: keeps a graphic in step with its model element.
package oracle.modeler.mediation;

import ilog.views.IlvGraphic;

import oracle.modeler.config.ModelerContext;

public interface Mediator {
    /** Host entry: an event for the graphic; returns whether it was handled. */
    boolean handleMediationEvent(ModelerContext context, MediationEvent event, IlvGraphic graphic);

    /** Creates the model element for a graphic that has none. */
    void attachModel(ModelerContext context, IlvGraphic parentGraphic, IlvGraphic graphic);
}
