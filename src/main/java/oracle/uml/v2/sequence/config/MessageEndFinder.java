/*
 * Resolves a message's two diagram ends from its model. The send event maps to its execution
 * specification, and the receive event maps to the covered lifeline for a creation message or to
 * its execution specification otherwise. Returns null when the message or either end can't be
 * resolved; otherwise returns references to the source and destination, in that order.
 */
package oracle.uml.v2.sequence.config;

import oracle.modeler.config.ModelerContext;
import oracle.modeler.dif.EndFinder;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.OccurrenceSpecification;

public class MessageEndFinder implements EndFinder
{
  public ElementReference[] findEnds(ModelerContext context, ElementReference ref)
  {
    FacilityObject fo = (FacilityObject)ref.get(context.getIdeContext());
    if( fo == null )
      return null;

    // get the send and receive events

    FacilityObject srcFo = (FacilityObject)fo.get(Message.SEND_EVENT);
    if (srcFo != null) {
      srcFo = SequenceDiagramUtils.getExecutionSpecification(srcFo);
    }
    
    FacilityObject dstFo = (FacilityObject)fo.get(Message.RECEIVE_EVENT);
    if (dstFo != null) {
      // A creation message ends on the created lifeline itself rather than on an execution
      // occurrence.
      if ("createMessage".equals(fo.get(Message.MESSAGE_SORT))) {
        dstFo = (FacilityObject) dstFo.get(OccurrenceSpecification.COVERED);
      }
      else {
        dstFo = SequenceDiagramUtils.getExecutionSpecification(dstFo);
      }
    }

    // convert the send and receive events into element references

    if( (srcFo == null) || (dstFo == null) )
      return null;

    ElementReferenceFactory erf = (ElementReferenceFactory)context.getExtension(ElementReferenceFactory.class);

    return new ElementReference[] { erf.createFromElement(srcFo),
                                    erf.createFromElement(dstFo) };
  }
}
