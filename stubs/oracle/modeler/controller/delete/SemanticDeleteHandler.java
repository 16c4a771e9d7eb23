// Stand-in for the host's modeler handler that deletes model elements shown by graphics.
package oracle.modeler.controller.delete;

import ilog.views.IlvGraphic;

import java.util.Collection;

import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;

public interface SemanticDeleteHandler {
    /** The deletion of the elements of the graphics, to confirm and then run. */
    BatchHandler batchSemanticDelete(ModelerContext context, Collection<IlvGraphic> semanticDeletes);
}
