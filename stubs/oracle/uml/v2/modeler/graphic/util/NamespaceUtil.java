// Stand-in for the host's finder of the namespace that a diagram's new elements go into.
package oracle.uml.v2.modeler.graphic.util;

import oracle.modeler.shape.config.CreateContext;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;

public final class NamespaceUtil {
    /** The package of the creation's diagram, as an object of the transaction. */
    public static FacilityObject findOrCreateNamespace(CreateContext context, Transaction transaction) {
        FacilityObject ns = context.getDiagramContext().getNamespace();
        if (ns == null) {
            throw new IllegalStateException("The diagram has no namespace");
        }
        return transaction.getTransactionObject(ns);
    }
}
