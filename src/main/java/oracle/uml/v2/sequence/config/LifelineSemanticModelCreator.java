/*
 * Creates the lifeline model element inside a transaction and makes sure it has an owning
 * Interaction. If the diagram has no interaction yet, a Collaboration is created in the diagram's
 * namespace, an Interaction is created inside it, each gets a generated name, and they are linked
 * into that containment chain. The lifeline is then named within the interaction and added to its
 * lifeline list. getEditGraphic points in-place editing at the graphic's child called "name".
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;

import java.util.List;

import oracle.modeler.mof.config.creator.NodeFacilityObjectSemanticModelCreator;
import oracle.modeler.shape.config.CreateContext;
import oracle.mof.cmof.ClassConstant;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.BehavioredClassifier;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.metamodel.UMLPackage;
import oracle.uml.v2.modeler.graphic.util.NamespaceUtil;
import oracle.uml.v2.naming.UniqueNameCreator;

class LifelineSemanticModelCreator extends NodeFacilityObjectSemanticModelCreator {

    private static String COLLABORATION_SEED = "Collaboration";
    private static String INTERACTION_SEED = "Interaction";
    private static String LIFELINE_SEED = "Lifeline";
    
    /**
     * Each name creator is built from the containment feature whose members it names and a seed
     * for the generated names.
     */
    private UniqueNameCreator _collaborationNameCreator = new UniqueNameCreator(UMLPackage.PACKAGED_ELEMENT, COLLABORATION_SEED);
    private UniqueNameCreator _interactionNameCreator = new UniqueNameCreator(BehavioredClassifier.OWNED_BEHAVIOR, INTERACTION_SEED);
    private UniqueNameCreator _lifelineNameCreator = new UniqueNameCreator(Interaction.LIFELINE, LIFELINE_SEED);

    public LifelineSemanticModelCreator(LifelineConfig config, ClassConstant mofType) {
        super(config, mofType);
    }

    // Override parent to create interaction as container if none exists
    protected TransactionObject createTransactionObject(CreateContext createContext, Transaction transaction) 
        throws Exception {
        // The base class creates the lifeline object first; it is attached to an interaction only
        // further down.
        TransactionObject lifelineObj = super.createTransactionObject(createContext, transaction);
        // Resolves the diagram's interaction within this transaction; a null result sends creation
        // down the branch that builds the collaboration and interaction.
        TransactionObject interactionObj = SequenceDiagramUtils.getTransactionObject(transaction,
            SequenceDiagramUtils.getInteractionFacilityObject(createContext.getDiagramContext()));
        if (interactionObj == null) {
            // No interaction yet, need to create the namespace.
            FacilityObject pack = 
                NamespaceUtil.findOrCreateNamespace(createContext, transaction);
            // Create a new collaboration
            TransactionObject collaborationObj = transaction.createInstance(Collaboration.ELEMENT$);
            // The name is computed before the collaboration is added to the namespace, so the new
            // object is not counted among the existing members.
            String uniqueName = _collaborationNameCreator.create(pack);
            collaborationObj.set(NamedElement.NAME, uniqueName);
            // Create an interaction in the collaboration
            interactionObj = transaction.createInstance(Interaction.ELEMENT$);
            uniqueName = _interactionNameCreator.create(collaborationObj);
            interactionObj.set(NamedElement.NAME, uniqueName);
            // Add the collaboration to the namespace.
            TransactionObject transPack = null;
            // The namespace may already be a TransactionObject; otherwise its transaction
            // counterpart is fetched so that its member list can be changed inside this
            // transaction.
            if (pack instanceof TransactionObject) {
                transPack = (TransactionObject)pack;
            } else {
                transPack = transaction.getTransactionObject(pack);
            }
            // Adding to the list returned by get is what places the collaboration in the
            // namespace; no separate set call follows.
            List<TransactionObject> ownedMembers = (List)transPack.get(UMLPackage.PACKAGED_ELEMENT);
            ownedMembers.add(collaborationObj);
            // Add the interaction to the collaboration
            ownedMembers = (List)collaborationObj.get(BehavioredClassifier.OWNED_BEHAVIOR);
            ownedMembers.add(interactionObj);
            
        }
        // Find a name for the lifeline unique within the interaction.
        lifelineObj.set(Lifeline.NAME, _lifelineNameCreator.create(interactionObj));
        List<TransactionObject> ownedLifelines = (List)interactionObj.get(Interaction.LIFELINE);
        ownedLifelines.add(lifelineObj);
        
        return lifelineObj;
    }
    
    protected IlvGraphic getEditGraphic(CreateContext createContext) {
        IlvGraphic graphic = createContext.getGraphic();
        // The created graphic must be an IlvGraphicBag; any other type fails the cast here.
        return ((IlvGraphicBag)graphic).getObject("name");
    }
}
