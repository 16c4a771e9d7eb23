// Stand-in for the host's UML metamodel: the metaclasses, their properties and associations.
package oracle.uml.v2.metamodel;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;

final class UML {
    private static CMOFClass type(String name, boolean isAbstract, CMOFClass... supers) {
        return new CMOFClass("uml", name, isAbstract, true, supers);
    }

    private static CMOFProperty ref(CMOFClass owner, String name, CMOFClass type, boolean many,
                                    boolean composite) {
        return new CMOFProperty(owner, name, type, many, composite);
    }

    private static CMOFProperty data(CMOFClass owner, String name) {
        return new CMOFProperty(owner, name, null, false, false);
    }

    // Metaclasses
    static final CMOFClass ELEMENT = type("Element", true);
    static final CMOFClass COMMENT = type("Comment", false, ELEMENT);
    static final CMOFClass NAMED_ELEMENT = type("NamedElement", true, ELEMENT);
    static final CMOFClass PACKAGEABLE_ELEMENT = type("PackageableElement", true, NAMED_ELEMENT);
    static final CMOFClass TYPE = type("Type", true, PACKAGEABLE_ELEMENT);
    static final CMOFClass CLASSIFIER = type("Classifier", true, TYPE);
    static final CMOFClass STRUCTURED_CLASSIFIER = type("StructuredClassifier", true, CLASSIFIER);
    static final CMOFClass BEHAVIORED_CLASSIFIER = type("BehavioredClassifier", true, CLASSIFIER);
    /**
     * UML places EncapsulatedClassifier between StructuredClassifier and Class; this stub skips it
     * and gives Class the two supertypes directly.
     */
    static final CMOFClass CLASS = type("Class", false, BEHAVIORED_CLASSIFIER, STRUCTURED_CLASSIFIER);
    static final CMOFClass INTERFACE = type("Interface", false, CLASSIFIER);
    static final CMOFClass COLLABORATION =
        type("Collaboration", false, BEHAVIORED_CLASSIFIER, STRUCTURED_CLASSIFIER);
    static final CMOFClass BEHAVIOR = type("Behavior", true, CLASS);
    static final CMOFClass INTERACTION_FRAGMENT = type("InteractionFragment", true, NAMED_ELEMENT);
    static final CMOFClass INTERACTION = type("Interaction", false, BEHAVIOR, INTERACTION_FRAGMENT);
    static final CMOFClass LIFELINE = type("Lifeline", false, NAMED_ELEMENT);
    static final CMOFClass MESSAGE = type("Message", false, NAMED_ELEMENT);
    static final CMOFClass MESSAGE_END = type("MessageEnd", true, NAMED_ELEMENT);
    static final CMOFClass OCCURRENCE_SPECIFICATION =
        type("OccurrenceSpecification", false, INTERACTION_FRAGMENT);
    static final CMOFClass MESSAGE_OCCURRENCE_SPECIFICATION =
        type("MessageOccurrenceSpecification", false, MESSAGE_END, OCCURRENCE_SPECIFICATION);
    static final CMOFClass EXECUTION_OCCURRENCE_SPECIFICATION =
        type("ExecutionOccurrenceSpecification", false, OCCURRENCE_SPECIFICATION);
    static final CMOFClass EXECUTION_SPECIFICATION =
        type("ExecutionSpecification", true, INTERACTION_FRAGMENT);
    static final CMOFClass BEHAVIOR_EXECUTION_SPECIFICATION =
        type("BehaviorExecutionSpecification", false, EXECUTION_SPECIFICATION);
    static final CMOFClass TYPED_ELEMENT = type("TypedElement", true, NAMED_ELEMENT);
    /**
     * Property's only supertype here is TypedElement, while UML also makes it a StructuralFeature
     * and a ConnectableElement.
     */
    static final CMOFClass PROPERTY = type("Property", false, TYPED_ELEMENT);
    /** A package is the one kind of element that may stand without an owner (a model root). */
    static final CMOFClass PACKAGE = new CMOFClass("uml", "Package", false, false, PACKAGEABLE_ELEMENT);
    static final CMOFClass EVENT = type("Event", true, PACKAGEABLE_ELEMENT);
    static final CMOFClass SEND_OPERATION_EVENT = type("SendOperationEvent", false, EVENT);
    static final CMOFClass RECEIVE_OPERATION_EVENT = type("ReceiveOperationEvent", false, EVENT);
    static final CMOFClass EXECUTION_EVENT = type("ExecutionEvent", false, EVENT);
    static final CMOFClass VALUE_SPECIFICATION =
        type("ValueSpecification", true, PACKAGEABLE_ELEMENT, TYPED_ELEMENT);
    static final CMOFClass LITERAL_STRING = type("LiteralString", false, VALUE_SPECIFICATION);

    // Properties
    static final CMOFProperty ELEMENT_OWNED_COMMENT = ref(ELEMENT, "ownedComment", COMMENT, true, true);
    static final CMOFProperty COMMENT_BODY = data(COMMENT, "body");
    static final CMOFProperty NAMED_ELEMENT_NAME = data(NAMED_ELEMENT, "name");
    static final CMOFProperty PACKAGEABLE_ELEMENT_OWNING_PACKAGE =
        ref(PACKAGEABLE_ELEMENT, "owningPackage", PACKAGE, false, false);
    static final CMOFProperty PACKAGE_PACKAGED_ELEMENT =
        ref(PACKAGE, "packagedElement", PACKAGEABLE_ELEMENT, true, true);
    static final CMOFProperty TYPED_ELEMENT_TYPE = ref(TYPED_ELEMENT, "type", TYPE, false, false);
    static final CMOFProperty STRUCTURED_CLASSIFIER_OWNED_ATTRIBUTE =
        ref(STRUCTURED_CLASSIFIER, "ownedAttribute", PROPERTY, true, true);
    static final CMOFProperty BEHAVIORED_CLASSIFIER_OWNED_BEHAVIOR =
        ref(BEHAVIORED_CLASSIFIER, "ownedBehavior", BEHAVIOR, true, true);
    static final CMOFProperty BEHAVIOR_BEHAVIORED_CLASSIFIER =
        ref(BEHAVIOR, "behavioredClassifier", BEHAVIORED_CLASSIFIER, false, false);
    /**
     * This stub types collaborationRole as Property, while UML types it as ConnectableElement, so
     * other connectable kinds don't fit here.
     */
    static final CMOFProperty COLLABORATION_COLLABORATION_ROLE =
        ref(COLLABORATION, "collaborationRole", PROPERTY, true, false);
    static final CMOFProperty INTERACTION_FRAGMENT_COVERED =
        ref(INTERACTION_FRAGMENT, "covered", LIFELINE, true, false);
    static final CMOFProperty INTERACTION_FRAGMENT_ENCLOSING_INTERACTION =
        ref(INTERACTION_FRAGMENT, "enclosingInteraction", INTERACTION, false, false);
    static final CMOFProperty INTERACTION_LIFELINE = ref(INTERACTION, "lifeline", LIFELINE, true, true);
    static final CMOFProperty INTERACTION_FRAGMENT_ =
        ref(INTERACTION, "fragment", INTERACTION_FRAGMENT, true, true);
    static final CMOFProperty INTERACTION_MESSAGE = ref(INTERACTION, "message", MESSAGE, true, true);
    static final CMOFProperty LIFELINE_INTERACTION = ref(LIFELINE, "interaction", INTERACTION, false, false);
    static final CMOFProperty LIFELINE_COVERED_BY =
        ref(LIFELINE, "coveredBy", INTERACTION_FRAGMENT, true, false);
    /**
     * This stub types represents as Property, while UML types it as ConnectableElement.
     */
    static final CMOFProperty LIFELINE_REPRESENTS = ref(LIFELINE, "represents", PROPERTY, false, false);
    static final CMOFProperty LIFELINE_SELECTOR =
        ref(LIFELINE, "selector", VALUE_SPECIFICATION, false, true);
    static final CMOFProperty MESSAGE_SEND_EVENT = ref(MESSAGE, "sendEvent", MESSAGE_END, false, false);
    static final CMOFProperty MESSAGE_RECEIVE_EVENT =
        ref(MESSAGE, "receiveEvent", MESSAGE_END, false, false);
    static final CMOFProperty MESSAGE_MESSAGE_SORT = new CMOFProperty(MESSAGE, "messageSort",
        "synchCall", "asynchCall", "asynchSignal", "createMessage", "deleteMessage", "reply");
    static final CMOFProperty MESSAGE_INTERACTION = ref(MESSAGE, "interaction", INTERACTION, false, false);
    static final CMOFProperty MESSAGE_END_MESSAGE = ref(MESSAGE_END, "message", MESSAGE, false, false);
    /** Redefines InteractionFragment.covered with multiplicity 1 (same slot). */
    static final CMOFProperty OCCURRENCE_SPECIFICATION_COVERED =
        ref(OCCURRENCE_SPECIFICATION, "covered", LIFELINE, false, false);
    static final CMOFProperty OCCURRENCE_SPECIFICATION_EVENT =
        ref(OCCURRENCE_SPECIFICATION, "event", EVENT, false, false);
    static final CMOFProperty EXECUTION_OCCURRENCE_SPECIFICATION_EXECUTION =
        ref(EXECUTION_OCCURRENCE_SPECIFICATION, "execution", EXECUTION_SPECIFICATION, false, false);
    static final CMOFProperty EXECUTION_SPECIFICATION_START =
        ref(EXECUTION_SPECIFICATION, "start", OCCURRENCE_SPECIFICATION, false, false);
    static final CMOFProperty EXECUTION_SPECIFICATION_FINISH =
        ref(EXECUTION_SPECIFICATION, "finish", OCCURRENCE_SPECIFICATION, false, false);
    static final CMOFProperty LITERAL_STRING_VALUE = data(LITERAL_STRING, "value");

    static {
        CMOFProperty.pair(PACKAGE_PACKAGED_ELEMENT, PACKAGEABLE_ELEMENT_OWNING_PACKAGE);
        CMOFProperty.pair(BEHAVIORED_CLASSIFIER_OWNED_BEHAVIOR, BEHAVIOR_BEHAVIORED_CLASSIFIER);
        CMOFProperty.pair(INTERACTION_FRAGMENT_COVERED, LIFELINE_COVERED_BY);
        CMOFProperty.pair(INTERACTION_FRAGMENT_, INTERACTION_FRAGMENT_ENCLOSING_INTERACTION);
        CMOFProperty.pair(INTERACTION_LIFELINE, LIFELINE_INTERACTION);
        CMOFProperty.pair(INTERACTION_MESSAGE, MESSAGE_INTERACTION);
        OCCURRENCE_SPECIFICATION_COVERED.setRedefined(INTERACTION_FRAGMENT_COVERED);
    }
}
