// Stand-in for the host's creator of the model element of a new node.
package oracle.modeler.mof.config.creator;

import ilog.views.IlvGraphic;

import java.net.URI;

import oracle.modeler.shape.config.CreateContext;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.modeler.shape.config.ShapeConfig;
import oracle.mof.cmof.ClassConstant;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;

public class NodeFacilityObjectSemanticModelCreator implements SemanticModelCreator {
    private final ClassConstant _mofType;

    public NodeFacilityObjectSemanticModelCreator(ShapeConfig config, ClassConstant mofType) {
        _mofType = mofType;
    }

    public Object createElement(CreateContext context) throws Exception {
        return create(context, t -> createTransactionObject(context, t));
    }

    /** In one transaction of the diagram's facility: the element that step makes, committed (rolled back on failure). */
    static Object create(CreateContext context, Step step) throws Exception {
        Facility facility = context.getDiagramContext().getFacility();
        Transaction t = facility.startTransaction();
        try {
            URI id = (URI) step.make(t).get(MOFObject.UUID);
            t.commit();
            return facility.findObject(id, false);
        } catch (Exception e) {
            t.rollback();
            throw e;
        }
    }

    /** Makes the new element inside the transaction. */
    interface Step {
        TransactionObject make(Transaction t) throws Exception;
    }

    public IlvGraphic findEditGraphic(CreateContext context) {
        return getEditGraphic(context);
    }

    /** A new instance of the metaclass. */
    protected TransactionObject createTransactionObject(CreateContext createContext, Transaction transaction)
        throws Exception {
        return transaction.createInstance(_mofType);
    }

    /** The text to edit in place after creation (none by default). */
    protected IlvGraphic getEditGraphic(CreateContext createContext) {
        return null;
    }
}
