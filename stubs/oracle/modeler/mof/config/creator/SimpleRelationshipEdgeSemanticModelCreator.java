// Stand-in for the host's creator of the model element of a new link between two elements.
package oracle.modeler.mof.config.creator;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;

import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.CreateContext;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.modeler.shape.config.ShapeConfig;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.ClassConstant;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;

public class SimpleRelationshipEdgeSemanticModelCreator implements SemanticModelCreator {
    private final ShapeConfig _config;
    private final ClassConstant _mofType;
    private final CMOFProperty _sourceFeature;
    private final CMOFProperty _targetFeature;

    public SimpleRelationshipEdgeSemanticModelCreator(ShapeConfig config, ClassConstant mofType,
                                                      CMOFProperty sourceFeature, CMOFProperty targetFeature) {
        _config = config;
        _mofType = mofType;
        _sourceFeature = sourceFeature;
        _targetFeature = targetFeature;
    }

    public ShapeConfig getConfig() {
        return _config;
    }

    /** In one transaction: createEdge between the elements of the link's end graphics (as transaction objects). */
    public Object createElement(CreateContext context) throws Exception {
        IlvLinkImage link = (IlvLinkImage) context.getGraphic();
        return NodeFacilityObjectSemanticModelCreator.create(context, t -> createEdge(context, t,
            t.getTransactionObject(element(context, link.getFrom())), t.getTransactionObject(element(context, link.getTo()))));
    }

    public IlvGraphic findEditGraphic(CreateContext context) {
        return getEditGraphic(context);
    }

    /** A new instance of the metaclass whose end features hold fromFO and toFO. */
    protected TransactionObject createEdge(CreateContext createContext, Transaction transaction,
                                           FacilityObject fromFO, FacilityObject toFO) throws Exception {
        TransactionObject edge = transaction.createInstance(_mofType);
        edge.set(_sourceFeature, fromFO);
        edge.set(_targetFeature, toFO);
        return edge;
    }

    /** The text to edit in place after creation (none by default). */
    protected IlvGraphic getEditGraphic(CreateContext createContext) {
        return null;
    }

    private static FacilityObject element(CreateContext context, IlvGraphic end) {
        ElementReference ref = ElementReferenceManager.getElementReference(end);
        Object o = ref == null ? null : ref.get(context.getIdeContext());
        if (!(o instanceof FacilityObject)) {
            throw new IllegalArgumentException("The link end shows no model element: " + end);
        }
        return (FacilityObject) o;
    }
}
