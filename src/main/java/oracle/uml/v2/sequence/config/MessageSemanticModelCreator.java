package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;

import java.util.List;

import oracle.modeler.mof.config.creator.SimpleRelationshipEdgeSemanticModelCreator;
import oracle.modeler.shape.config.CreateContext;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.BehaviorExecutionSpecification;
import oracle.uml.v2.metamodel.Comment;
import oracle.uml.v2.metamodel.Element;
import oracle.uml.v2.metamodel.ExecutionOccurrenceSpecification;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageEnd;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.naming.UniqueNameCreator;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/**
 *  SimpleRelationshipEdgeSemanticModelCreator subclass that creates a message in the interaction. 
 *  It also guarentees the message sort is set upon link creation.
 */
public class MessageSemanticModelCreator extends SimpleRelationshipEdgeSemanticModelCreator {

    /** The label for a creation message. */
    private static String CREATION_MESSAGE_LABEL = "create";    
    
    /**
     * One static name creator is shared by all instances. It uses this seed over the interaction's
     * MESSAGE collection.
     */
    private static String MESSAGE_SEED = "Message";
    //The unique name creator.
    private static UniqueNameCreator _nameCreator = new UniqueNameCreator(Interaction.MESSAGE, MESSAGE_SEED);
      
    /**
     *  Creates a unique message name in the model repository.
     *  @param fo an FacilityObject in the model to find name uniqueness.
     */
    public static String getUniqueMessageName(FacilityObject fo) {
        return _nameCreator.create(fo);
    }
    
    /**
     * Creates an instance of this type with the specified configuration.
     * @param config The shape configuration. 
     */
    public MessageSemanticModelCreator(MessageConfig config) {
        // The send and receive events are the two ends handed to the base creator.
        super(config, Message.ELEMENT$, Message.SEND_EVENT, Message.RECEIVE_EVENT);
    }

    protected final String getMessageSort() {
        return ((MessageConfig)getConfig()).getMessageSort();
    }
    
    /**
     * Creates the message edge together with its occurrence specifications and events, and sets the message sort.
     * @param createContext The create context. 
     * @param transaction The transaction. 
     * @param fromFO The from object. 
     * @param toFO the to object. 
     * @return The edge. 
     * @throws Exception If a problem occurred. 
     */
    protected TransactionObject createEdge(CreateContext createContext, Transaction transaction, FacilityObject fromFO,
                                          FacilityObject toFO)
        throws Exception {

        TransactionObject interactionObj = SequenceDiagramUtils.getTransactionObject(transaction, 
                SequenceDiagramUtils.getInteractionFacilityObject(createContext.getDiagramContext()));
        
        // fromFO must be an execution specification, or createMessageOccurrenceSpecification
        // throws IllegalArgumentException.
        TransactionObject amos = createMessageOccurrenceSpecification(transaction, fromFO);
        
        FacilityObject besFO = toFO;
        TransactionObject besTO = null;
        //perform this only if the toFO is an actual lifeline
        if (((DynamicClass)toFO.get(MOFObject.META_CLASS)).isTypeOf(Lifeline.ELEMENT$)) {
            //the toFO is the lifeline
            TransactionObject lifelineTO = null;
            // An object already in this transaction is used as is. Otherwise its transaction
            // object is fetched.
            if (toFO instanceof TransactionObject) {
                lifelineTO = (TransactionObject)toFO;
            } else {
                lifelineTO = transaction.getTransactionObject(toFO);
            }

            besTO = transaction.createInstance(BehaviorExecutionSpecification.ELEMENT$);
            
            List<TransactionObject> lifelinesCovered = 
                (List<TransactionObject>) besTO.get(ExecutionSpecification.COVERED);
            
            //add the receiving lifeline 
            lifelinesCovered.add(lifelineTO);

            TransactionObject start = 
                transaction.createInstance(ExecutionOccurrenceSpecification.ELEMENT$);
            //wire start to BES
            start.set(ExecutionOccurrenceSpecification.EXECUTION, besTO);
            start.set(OccurrenceSpecification.COVERED, lifelineTO);
            besTO.set(ExecutionSpecification.START, start);

            TransactionObject finish = 
                transaction.createInstance(ExecutionOccurrenceSpecification.ELEMENT$);
            //wire finish to BES
            finish.set(ExecutionOccurrenceSpecification.EXECUTION, besTO);
            finish.set(OccurrenceSpecification.COVERED, lifelineTO);
            besTO.set(ExecutionSpecification.FINISH, finish);  
            
            List<TransactionObject> ownedFragments = 
                (List<TransactionObject>)interactionObj.get(Interaction.FRAGMENT);
            // Appended in order bes, start, finish. The receive specification is later inserted
            // before finish, giving bes, start, receive, finish.
            ownedFragments.add(besTO);
            ownedFragments.add(start);
            ownedFragments.add(finish);
            TransactionObject[] eventTOs = 
                SequenceDiagramUtils.createEvents(transaction, interactionObj, 
                    new String[] { "ExecutionEvent" });
            // Start and finish share a single ExecutionEvent.
            start.set(OccurrenceSpecification.EVENT, eventTOs[0]);
            finish.set(OccurrenceSpecification.EVENT, eventTOs[0]);
            
            besFO = besTO;
        }
        TransactionObject bmos = createMessageOccurrenceSpecification(transaction, besFO);
        
        TransactionObject edge = 
            super.createEdge(createContext, transaction, amos, bmos);
        //set the name
        edge.set(Message.NAME, getUniqueMessageName(interactionObj));

        // Both occurrence specifications point back to the new message.
        amos.set(MessageEnd.MESSAGE, edge);
        bmos.set(MessageEnd.MESSAGE, edge);
        String messageSort = getMessageSort();
        edge.set(Message.MESSAGE_SORT, messageSort);
        //set the create message comment
        if ("createMessage".equals(messageSort)) {
            // The comment body "create" becomes the label, since MessageMediator.getName shows the
            // first comment body.
            TransactionObject commentTO = 
                transaction.createInstance(Comment.ELEMENT$);
            commentTO.set(Comment.BODY, CREATION_MESSAGE_LABEL);
            ListSet<TransactionObject> comments = 
                (ListSet<TransactionObject>)edge.get(Element.OWNED_COMMENT);
            comments.add(commentTO);
        }

        List<TransactionObject> ownedMessages = (List<TransactionObject>)interactionObj.get(Interaction.MESSAGE);
        ownedMessages.add(edge);
        TransactionObject[] eventTOs = 
            SequenceDiagramUtils.createEvents(transaction, interactionObj, 
                new String[] { "SendOperationEvent", "ReceiveOperationEvent" });
        // Events come back in the order of the names array: [0] is the send event, [1] is the
        // receive event.
        amos.set(OccurrenceSpecification.EVENT, eventTOs[0]);
        bmos.set(OccurrenceSpecification.EVENT, eventTOs[1]);
        return edge;
    }

    protected IlvGraphic getEditGraphic(CreateContext createContext) {
        MessageLinkImage message=(MessageLinkImage)createContext.getGraphic();
        message.layoutLabels();
        // would not want the creation message to be in edit mode
        return "createMessage".equals(getMessageSort()) ? null : message.getLabel("name");
    }
    
    /**
     * espec must be an ExecutionSpecification whose FINISH is set and whose finish has COVERED and
     * ENCLOSING_INTERACTION set. A null finish fails with NullPointerException.
     */
    private TransactionObject createMessageOccurrenceSpecification(Transaction transaction, FacilityObject espec) {
        if (!((DynamicClass)espec.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$)) {
            throw new IllegalArgumentException();
        }
        //the esFO is an actual execution speification    
        TransactionObject mos = transaction.createInstance(MessageOccurrenceSpecification.ELEMENT$);
        //without the covered, it is hard to determine whether the 
        //message is an incoming or an outgoing message
        FacilityObject finish = (FacilityObject)espec.get(ExecutionSpecification.FINISH);
        FacilityObject lifelineFO = (FacilityObject)finish.get(ExecutionOccurrenceSpecification.COVERED);
        TransactionObject lifelineTO = lifelineFO instanceof TransactionObject ? (TransactionObject)lifelineFO : transaction.getTransactionObject(lifelineFO);
        mos.set(OccurrenceSpecification.COVERED, lifelineTO);

        FacilityObject interactionFO = (FacilityObject)finish.get(OccurrenceSpecification.ENCLOSING_INTERACTION);

        TransactionObject interactionTO = interactionFO instanceof TransactionObject ? (TransactionObject)interactionFO : transaction.getTransactionObject(interactionFO);

        List<TransactionObject> interactionFragments = 
            (List<TransactionObject>)interactionTO.get(Interaction.FRAGMENT);
        // Example: fragments [bes, start, finish] give indexOf(finish) = 2, so the result is [bes,
        // start, mos, finish]. If finish is absent, indexOf is -1 and add throws
        // IndexOutOfBoundsException.
        interactionFragments.add(interactionFragments.indexOf(finish), mos);//make sure to locate mos before finish
        return mos;
    }
}
