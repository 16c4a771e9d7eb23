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
    private final ShapeConfig _config;
    private final ClassConstant _mofType;

    public NodeFacilityObjectSemanticModelCreator(ShapeConfig config, ClassConstant mofType) {
        _config = config;
        _mofType = mofType;
    }

    public ShapeConfig getConfig() {
        return _config;
    }

    /** In one transaction of the diagram's facility: createTransactionObject, then commit (rollback on failure). */
    public Object createElement(CreateContext context) throws Exception {
        Facility facility = context.getDiagramContext().getFacility();
        Transaction t = facility.startTransaction();
        try {
            TransactionObject to = createTransactionObject(context, t);
            URI id = (URI) to.get(MOFObject.UUID);
            t.commit();
            return facility.findObject(id, false);
        } catch (Exception e) {
            t.rollback();
            throw e;
        }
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
