package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.controller.delete.DefaultSemanticDeleteHandler;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.Transaction;
import oracle.mof.model.ValidationException;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.PackageableElement;
import oracle.uml.v2.metamodel.UMLPackage;

/**
 * Semantic delete for sequence elements: grows the deletion set with dependent elements, lets the
 * user confirm top-level packageable elements, then deletes everything in one non-undoable
 * transaction.
 */
public class SequenceObjectDeleteHandler extends DefaultSemanticDeleteHandler {
  /**
   * Static helper method to determine which objects should cascade deleted if 'toDeleteElement' is deleted.
   * This handler searches for custom relationships by checking the Element type and then searching for
   * facilities that should be deleted.
   * @param toDeleteElement the parent element that is planned to be deleted
   * @param allToDeleteElements the set of elements to add additional elements to for cascading
   */
  public static void cascadeDelete(final FacilityObject toDeleteElement, final Set<FacilityObject> allToDeleteElements) {
    // The metaclass picks one branch only; elements of any other type add nothing.
    DynamicClass metaClass = (DynamicClass)toDeleteElement.get(MOFObject.META_CLASS);

    if (metaClass.isTypeOf(Lifeline.ELEMENT$)) {
      //Lifeline is deleted

      //Delete property represents if not delete yet
      FacilityObject propertyFO = (FacilityObject)toDeleteElement.get(Lifeline.REPRESENTS);
      if (propertyFO != null)
        addToDeleteSet(propertyFO, allToDeleteElements);

      //Delete Interaction if it has no lifeline left
      FacilityObject interactionFO = (FacilityObject)toDeleteElement.get(Lifeline.INTERACTION);
      // The interaction goes only when none of its lifelines survives; count is the number of
      // lifelines not yet queued.
      if (!allToDeleteElements.contains(interactionFO)) {
        ListSet<? extends FacilityObject> lifelines = (ListSet)interactionFO.get(Interaction.LIFELINE);
        int count = 0;
        for (FacilityObject lifeline : lifelines) {
          if (!(allToDeleteElements.contains(lifeline)))
            count++;
        }

        if (count == 0)
          addToDeleteSet(interactionFO, allToDeleteElements);
      }

      //Delete all covered by fragments
      if (!allToDeleteElements.contains(interactionFO)) {
        ListSet<? extends FacilityObject> frags = (ListSet)toDeleteElement.get(Lifeline.COVERED_BY);
        for (FacilityObject frag : frags) {
            addToDeleteSet(frag, allToDeleteElements);
        }
      }
    }
    else if (metaClass.isTypeOf(Interaction.ELEMENT$)) {
      //Interaction is deleted

      CMOFProperty ownedBehaviorOpposite = ((CMOFProperty)toDeleteElement.getFacility().getManager().getElement(Collaboration.OWNED_BEHAVIOR)).getOpposite();

      //Delete Collaboration of the Interaction if it has no behavior left
      FacilityObject member = (FacilityObject)toDeleteElement.get(ownedBehaviorOpposite);
      if (member != null && !allToDeleteElements.contains(member)) {
        // Only a Collaboration owner is removed, and only once it has no unqueued owned behavior
        // left; any other owner, or none (an Interaction held by a package), is kept.
        if (((DynamicClass)member.get(MOFObject.META_CLASS)).isTypeOf(Collaboration.ELEMENT$)) {           
          int safeBehaviors = 0;
          ListSet<? extends FacilityObject> behaviors = (ListSet)member.get(Collaboration.OWNED_BEHAVIOR);
          for (FacilityObject behavior : behaviors) {
            if (!(allToDeleteElements.contains(behavior)))
              safeBehaviors++;
          }

          if (safeBehaviors == 0)
            addToDeleteSet(member, allToDeleteElements);
        }
      }
    }
    else if (metaClass.isTypeOf(Message.ELEMENT$)) {
      //Message is deleted

      //Delete the send Occurrence Specification of the Message
      FacilityObject sendFO = (FacilityObject)toDeleteElement.get(Message.SEND_EVENT);
      addToDeleteSet(sendFO, allToDeleteElements);

      //Delete the receive Occurrence Specification of the Message
      FacilityObject receiveFO = (FacilityObject)toDeleteElement.get(Message.RECEIVE_EVENT);

      // For a create message, the execution specification at the receive end is queued too, looked
      // up before the receive event itself is queued.
      if ("createMessage".equals(toDeleteElement.get(Message.MESSAGE_SORT))) {
        //Delete ExecutionSpecification of create message receive event
        FacilityObject espec = SequenceDiagramUtils.getExecutionSpecification(receiveFO);
        addToDeleteSet(espec, allToDeleteElements);
      }

      addToDeleteSet(receiveFO, allToDeleteElements);
    }
    else if (metaClass.isTypeOf(ExecutionSpecification.ELEMENT$)) {
      //ExecutionSpecification is deleted

      //Delete all Occurrence Specifications of the ExecutionSpecification
      LinkedList<FacilityObject> oss = SequenceDiagramUtils.getOccurrenceSpecifications(toDeleteElement);
      for (FacilityObject os : oss) {
        addToDeleteSet(os, allToDeleteElements);
      }
    }
    else if (metaClass.isTypeOf(MessageOccurrenceSpecification.ELEMENT$)) {
      //Occurrence Specification is deleted

      //Delete message of the Occurrence Specification
      FacilityObject messageFO = SequenceDiagramUtils.getMessage(toDeleteElement);
      addToDeleteSet(messageFO, allToDeleteElements);

      //Delete Execution Specification of the Occurrence Specification if no other message occurrence remains on it
      FacilityObject especFO = SequenceDiagramUtils.getExecutionSpecification(toDeleteElement);
      // Drop the execution specification only if no other unqueued message occurrence remains on
      // it, not counting the reply that returns to the caller.
      if (especFO != null && !allToDeleteElements.contains(especFO)) {
        FacilityObject oppFO = null;
        // oppFO is the caller's execution specification; it is set only when a non-reply message
        // loses its receive end.
        if (!"reply".equals(messageFO.get(Message.MESSAGE_SORT))) {
          if (toDeleteElement.equals(messageFO.get(Message.RECEIVE_EVENT))) {
            //Opposite caller execution specification
            FacilityObject oppMOS = (FacilityObject)messageFO.get(Message.SEND_EVENT);
            if (oppMOS != null) {
              oppFO = SequenceDiagramUtils.getExecutionSpecification(oppMOS);
            }
          }
        }

        LinkedList<FacilityObject> oss = SequenceDiagramUtils.getOccurrenceSpecifications(especFO);
        FacilityObject matchingReplyMessage = null;
        int count = 0;
        for (FacilityObject os : oss) {
          if (((DynamicClass)os.get(MOFObject.META_CLASS)).isTypeOf(MessageOccurrenceSpecification.ELEMENT$) && !allToDeleteElements.contains(os)) {
            boolean isMatchingReplyMessage = false;
            if (oppFO != null) {
              FacilityObject tmpMessFO = SequenceDiagramUtils.getMessage(os);
              // A reply sent from this activation whose receive end lies on the caller's
              // activation is the matching reply and is not counted as a remaining occurrence.
              if ("reply".equals(tmpMessFO.get(Message.MESSAGE_SORT)) && os.equals(tmpMessFO.get(Message.SEND_EVENT))) {
                FacilityObject oppMOS = (FacilityObject)tmpMessFO.get(Message.RECEIVE_EVENT);
                if (oppFO.equals(SequenceDiagramUtils.getExecutionSpecification(oppMOS))) {
                  isMatchingReplyMessage = true;
                  matchingReplyMessage = tmpMessFO;
                }
              }
            }

            if (!isMatchingReplyMessage)
              count++;
          }
        }

        // When nothing else remains, the whole specification goes; otherwise only the matching
        // reply is queued.
        if (count == 0)
          addToDeleteSet(especFO, allToDeleteElements); //The matching reply message will be deleted automatically
        else if (matchingReplyMessage != null)
          addToDeleteSet(matchingReplyMessage, allToDeleteElements);
      }
    }
  }

  /**
   * Always false.
   */
  public boolean canSemanticDelete(GraphicGrouper grouper) {
    return false;
  }

  @Override
  public BatchHandler batchSemanticDelete(final ModelerContext context, final Collection<IlvGraphic> semanticDeletes) {
    Context ideContext = context.getIdeContext();

    // find the FacilityObject for each ElementReference
    final Set<FacilityObject> elementSet = new HashSet<FacilityObject>(semanticDeletes.size());
    final Set<IlvGraphic> graphicSet = new HashSet<IlvGraphic>(semanticDeletes.size());
    // Graphics with no reference, or whose reference resolves to no element, are only removed as
    // graphics.
    for (IlvGraphic graphic : semanticDeletes) {
      ElementReference er = ElementReferenceManager.getElementReference(graphic);
      if (er != null) {
        // check for a valid FacilityObject from the element reference
        FacilityObject fo = (FacilityObject)er.get(ideContext);
        if (fo != null)
          elementSet.add(fo);
        else
          graphicSet.add(graphic);
      }
      else
        graphicSet.add(graphic);
    }

    //copy the to delete object set for iteration
    final Set<FacilityObject> allToDeleteElements = new HashSet<FacilityObject>(elementSet);

    //recursively iterate through the to delete elements to find objects that must be deleted
    for (FacilityObject toDeleteElement : allToDeleteElements) {
      cascadeDelete(toDeleteElement, elementSet);
    }

    // find the top level elements
    Iterator<FacilityObject> iter = elementSet.iterator();
    while (iter.hasNext()) {
      FacilityObject fo = iter.next();
      FacilityObject container;
      while ((container = (FacilityObject)fo.get(MOFObject.CONTAINER)) != null) {
        if (elementSet.contains(container)) {
          // a container is deleted too, remove this element
          iter.remove();
          break;
        }
        else {
          // test container next
          fo = container;
        }
      }
    }

    // set up a BatchHandler that can be used to perform the remainder of deletion
    // Create the objects for the dialog selection model
    ArrayList<BatchHandler.SelectedObject<FacilityObject>> elements = new ArrayList<BatchHandler.SelectedObject<FacilityObject>>(semanticDeletes.size());
    // The opposite of packagedElement, i.e. the owning package.
    CMOFProperty packageProperty = ((CMOFProperty)((Facility)context.getExtension(Facility.class)).getManager().getElement(UMLPackage.PACKAGED_ELEMENT)).getOpposite();
    for (FacilityObject fo : elementSet) {
      // only include top level Packageable Elements
      if (((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(PackageableElement.ELEMENT$) && (fo.get(packageProperty) != null || fo.get(MOFObject.CONTAINER) == null)) {
        String name = (String)fo.get(PackageableElement.NAME);
        // A null or empty name falls back to the element's UUID.
        if (name == null || "".equals(name))
          name = ((URI)fo.get(MOFObject.UUID)).toString();
        elements.add(new BatchHandler.SelectedObject<FacilityObject>(name, fo));
      }
    }

    // return batch handler for selection and removing elements that should not be deleted
    return new BatchHandler() {
      @Override
      public Collection<? extends SelectedObject<?>> getSelectedObjects() {
        return elements;
      }

      @Override
      public Collection<ActionException> doIt() {
        // Delete the graphics that have no element
        ((ModelerGraphicBridge)context.getExtension(ModelerGraphicBridge.class)).removeGraphics(graphicSet);

        // now delete all elements remaining, excluding those that were de-selected in the dialog
        Transaction trans = ((Facility)context.getExtension(Facility.class)).startTransaction();
        // Listed objects are taken out of elementSet first, so the loop below deletes only
        // unlisted ones, and deselected objects survive.
        for (SelectedObject<FacilityObject> so : elements) {
          // the listed objects are only deleted if still selected
          elementSet.remove(so.getUserObject());

          if (so.isSelected())
            trans.getTransactionObject(so.getUserObject()).delete();
        }

        //Remaining element that have been marked to be deleted
        for (FacilityObject fo : elementSet) {
          trans.getTransactionObject(fo).delete();
        }

        // commit the transaction
        boolean abort = true;
        try {
          trans.commit();
          abort = false;

          // tell the undo manager that it cannot undo
          ModelerUndoableStepManager usm = context.getExtension(ModelerUndoableStepManager.class);
          if (usm != null)
            usm.nonUndoableStepPerformed();
        }
        catch (ValidationException vex) {
          FeedbackManager.reportException(vex);
        }
        catch (Exception e) {
          FeedbackManager.reportException(e);
        }

        // Any failure is reported through FeedbackManager and rolled back; the returned collection
        // is always empty.
        if (abort)
          trans.rollback();

        // no exceptions to return
        return new ArrayList<ActionException>();
      }

    };
  }
  
  /**
   * Skips null and already-queued elements. Adding an element before recursing is what stops the
   * message and occurrence cascade from looping.
   */
  private static void addToDeleteSet(final FacilityObject toAddElement, final Set<FacilityObject> allToDeleteElements) {
    if (toAddElement != null && !allToDeleteElements.contains(toAddElement)) {
      allToDeleteElements.add(toAddElement);
      cascadeDelete(toAddElement, allToDeleteElements);
    }
  }
}
