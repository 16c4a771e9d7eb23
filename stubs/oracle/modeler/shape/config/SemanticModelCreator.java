// Stand-in for the host's creator of the model element of a newly drawn graphic.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

public interface SemanticModelCreator {
    /** Creates and commits the element for the context's graphic; returns it. */
    Object createElement(CreateContext context) throws Exception;

    /** The text of the new graphic to edit in place first, or null. */
    IlvGraphic findEditGraphic(CreateContext context);
}
