package oracle.uml.v2.sequence.config;

import java.util.List;

import oracle.modeler.mof.config.creator.NodeFacilityObjectSemanticModelCreator;
import oracle.modeler.shape.config.CreateContext;
import oracle.mof.cmof.ClassConstant;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.ExecutionOccurrenceSpecification;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.sequence.graphic.LifelineShape;

/**
 * On creation of an execution occurrence, builds the surrounding model inside the same
 * transaction. It links the new element to the parent lifeline, creates its start and finish
 * occurrence specifications, registers all three as interaction fragments and attaches an
 * ExecutionEvent to both ends.
 */
class ExecutionOccurrenceSemanticModelCreator extends NodeFacilityObjectSemanticModelCreator {

    public ExecutionOccurrenceSemanticModelCreator(ExecutionOccurrenceConfig config,
                                                   ClassConstant mofType) {
        super(config, mofType);
    }

    @Override
    protected TransactionObject createTransactionObject(CreateContext createContext,
                                                        Transaction transaction) throws Exception {
        TransactionObject o = super.createTransactionObject(createContext, transaction);

        // connect the transaction object to the lifeline
        LifelineShape lifeline = (LifelineShape) createContext.getParentGraphic();
        TransactionObject lifelineObj =
            SequenceDiagramUtils.getLifelineTransactionObject(createContext.getIdeContext(),
                                                              transaction, lifeline);

        // add to lifelines
        List<TransactionObject> lifelinesCovered =
            (List<TransactionObject>)o.get(ExecutionSpecification.COVERED);
        // The execution covers the lifeline, and the start and finish specifications below cover
        // it too, so all three stay attached to the same lifeline.
        lifelinesCovered.add(lifelineObj);

        TransactionObject start =
            transaction.createInstance(ExecutionOccurrenceSpecification.ELEMENT$);
        // Start and finish are linked both ways: each points to the execution through EXECUTION,
        // and the execution points to them through START and FINISH.
        start.set(ExecutionOccurrenceSpecification.EXECUTION, o);
        start.set(OccurrenceSpecification.COVERED, lifelineObj);
        o.set(ExecutionSpecification.START, start);

        TransactionObject finish =
            transaction.createInstance(ExecutionOccurrenceSpecification.ELEMENT$);
        finish.set(ExecutionOccurrenceSpecification.EXECUTION, o);
        finish.set(OccurrenceSpecification.COVERED, lifelineObj);
        o.set(ExecutionSpecification.FINISH, finish);

        // add the owned fragments to the interaction
        TransactionObject interactionObj =
            SequenceDiagramUtils.getTransactionObject(transaction,
                SequenceDiagramUtils.getInteractionFacilityObject(createContext.getIdeContext(),
                                                                  lifeline));
        List<TransactionObject> ownedFragments =
            (List<TransactionObject>)interactionObj.get(Interaction.FRAGMENT);
        // The fragments are appended as execution, start, finish after any existing fragments of
        // the interaction.
        ownedFragments.add(o);
        ownedFragments.add(start);
        ownedFragments.add(finish);

        // ExecutionEvent for start and finish
        TransactionObject[] eventTOs =
            SequenceDiagramUtils.createEvents(transaction, interactionObj, new String[] {
                                                  "ExecutionEvent"
                                              });

        start.set(OccurrenceSpecification.EVENT, eventTOs[0]);
        finish.set(OccurrenceSpecification.EVENT, eventTOs[0]);

        // Only the execution is returned; the start and finish specifications are reached from it
        // through START and FINISH.
        return o;
    }
}
