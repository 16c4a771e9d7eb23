/*
 * Draws a sequence-diagram message as a labelled link and answers questions about it: its message
 * sort, whether that sort is synchronous or asynchronous, and whether the message runs from an
 * execution occurrence's parent to that occurrence. That last test shapes the behaviour: such
 * links refuse point moves, and their selection shows a reduced handle set. A message that points
 * at an execution occurrence in error is drawn with a red line.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

import oracle.modeler.shape.graphic.LabelledLinkImage;
import oracle.uml.v2.sequence.config.SequenceDiagramUtils;

/**
 * The MessageLinkImage class represents a UML Message in a Sequence Diagram.
 */
public class MessageLinkImage extends LabelledLinkImage
{
    public static final String MESSAGE_SORT_GRAPHIC_PROPERTY = 
        "oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY";

    public static final float PIGS_EAR_X = 16.f;
    public static final float PIGS_EAR_Y = 8.f;
    
    public MessageLinkImage(IlvGraphic fromNode, IlvGraphic toNode, IlvPoint[] pts) {
        super(fromNode, toNode, pts);
        setObjectInteractor(new LabelBoxInteractor());
    }
    
    
    /**
     * Selection object for MessageLinkImage shape.
     * 
     * Selects the appropriate handles to be shown and the object interactor to control the interaction on the
     * message link. 
     */
    private class MessageLinkImageSelection 
        extends LabelledLinkImage.Selection {

        public MessageLinkImageSelection(IlvPolyPointsInterface link) {
            super(link);
            
            setObjectInteractor(new LabelBoxInteractor());
            if (((MessageLinkImage)link).isEOParentLink()) {
                
                // Only left- and rightboundaries-handles and the turning-handles are visible
                setHandlesShape(3);
            }
        }
    }

    public IlvSelection makeSelection() {
        return new MessageLinkImageSelection(this);
    }
    
    @Override
    public void draw(Graphics dst, IlvTransformer t) {
        IlvGraphic to = getTo();

        // The line colour is swapped to red only for the duration of super.draw and then put back,
        // so the stored colour is what later draws and other readers see.
        if (to != null && to instanceof ExecutionOccurrenceShape && ((ExecutionOccurrenceShape)to).isError()) {
            Color oldColor = getShapeLineColor();
            setShapeLineColor(Color.red);
            super.draw(dst, t);
            setShapeLineColor(oldColor);
        }
        else
            super.draw(dst, t);
    }

    /**
     * @see oracle.diagram.framework.link.LinkImage#allowsPointMove
     */
    @Override
    public boolean allowsPointMove(int index) {
        // Every index is refused for such links, end points included.
        if (isEOParentLink())
            return false;
        
        return super.allowsPointMove(index);
    }

    final public String getMessageSort() {
        return SequenceDiagramUtils.getMessageSort(this);
    }
    
    final public boolean isSynchronous() {
        String type = getMessageSort();
        // A sort outside these four and the two asynchronous ones, or a null sort, makes both
        // isSynchronous and isAsynchronous return false.
        return "synchCall".equals(type) || "createMessage".equals(type) ||
               "reply".equals(type) || "deleteMessage".equals(type);
    }
    
    final public boolean isAsynchronous() {
        String type = getMessageSort();
        return "asynchCall".equals(type) || "asynchSignal".equals(type);
    }

    final public boolean isEOParentLink() {
        IlvGraphic to = getTo();
        
        if (to != null && to instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape toEO = (ExecutionOccurrenceShape)to;
            
            // The from node must be the very same object as the target occurrence's parent; the
            // comparison is by reference, not by equals.
            if (toEO.getEOParent() != null && getFrom() == toEO.getEOParent())
                return true;
        }
        return false;
    }
}
