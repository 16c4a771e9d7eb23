/*
 * Animates the time order of a sequence diagram. It takes the interaction's ordered list of
 * elements and keeps only messages and execution specifications. It maps each kept element to the
 * first graphic it has on this diagram, then clears the selection. A background thread then
 * highlights each graphic in turn for one second, and afterwards the highlighter's normal
 * behaviour is restored. The action is offered only when the diagram context yields an
 * interaction.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.selection.SubSelectionManager;
import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.interactor.ShapeHighlighter;
import oracle.modeler.interactor.ShapeHighlighterDecorator;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.sequence.config.SequenceDiagramUtils;

/**
 * Trace the sequence of all messages/sub-messages on a sequence diagram
 * highlighting the shapes to illustrate the time progress
 */
public class TraceSequenceController extends ModelerController {

  public TraceSequenceController() {
    super(ControllerType.ANY);
  }

  @Override
  protected void handle(Context context, GraphicGrouper grouper) {
    DiagramContext dc = getDiagramContext(context);
    ModelerContext mc = ModelerContext.getContext(dc);

    FacilityObject interactionFO = SequenceDiagramUtils.getInteractionFacilityObject(dc);
    // The order of this list is the order in which graphics are highlighted.
    LinkedList<FacilityObject> sequenceFOList = SequenceDiagramUtils.getInteractionSequence(mc, interactionFO);

    ElementReferenceFactory erf = (ElementReferenceFactory) mc.getExtension(ElementReferenceFactory.class);
    ElementReferenceManager erm = (ElementReferenceManager) mc.getExtension(ElementReferenceManager.class);

    final LinkedList<IlvGraphic> sequenceGraphicList = new LinkedList<>();
    // Other element kinds are skipped. Elements with no graphic on this diagram are also skipped,
    // and only the first of several graphics is kept, so each element adds at most one entry.
    for (FacilityObject fo : sequenceFOList) {
      if (((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(Message.ELEMENT$)
        || ((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(ExecutionSpecification.ELEMENT$)) {
        ElementReference ref = erf.createFromElement(fo);
        Collection<IlvGraphic> graphics = erm.getGraphics(ref);
        if (graphics != null && !graphics.isEmpty()) {
          sequenceGraphicList.add(graphics.iterator().next());
        }
      }
    }

    // If no graphic was found, the highlighter, the selection and the view are left untouched.
    if (!sequenceGraphicList.isEmpty()) {
      // Automatic highlighting is turned off and existing highlighters are hidden and reset, so
      // that during the run only the trace's own highlights show.
      final ShapeHighlighter highlighter = (ShapeHighlighter) dc.getPlugin(ShapeHighlighter.class);
      highlighter.setHighlightGraphicEnabled(false);
      highlighter.hideHighlighters(true);
      highlighter.reset();

      IlvManagerView view = dc.getManagerView();
      // The current redraw mode is saved so that the finally block puts it back even if
      // deselecting or redrawing throws.
      int drawMode = view.getRedrawMode();
      try {
        IlvManager manager = view.getManager();
        // Both the sub-selection and the manager's own selection are cleared, then the manager is
        // redrawn once under a temporary redraw mode.
        SubSelectionManager.getInstance().deselectAll(manager, false);
        manager.deSelectAll(true, false);

        view.setRedrawMode(1);
        manager.reDraw();
      }
      finally {
        view.setRedrawMode(drawMode);
      }

      // The decorator and the highlighter are final because the runnables below capture them. The
      // background thread and the event-thread tasks share both objects.
      final ShapeHighlighterDecorator decorator = new ShapeHighlighterDecorator(highlighter);
      decorator.reset();
      decorator.showHighlighters(true);

      // This runs off the event thread, so the one-second sleeps do not block the UI. Every visual
      // change is queued with invokeLater. With graphics A, B and C, the steps are: highlight A;
      // sleep; unhighlight A and highlight B; sleep; unhighlight B and highlight C; sleep;
      // unhighlight C. That takes about three seconds.
      Runnable updateUI = new Runnable() {
          @Override
          public void run() {
            IlvGraphic lastGraphic = null;
            for (IlvGraphic g : sequenceGraphicList) {
              if (lastGraphic != null) {
                updateHighlight(highlighter, lastGraphic, false);
              }
              updateHighlight(highlighter, g, true);
              lastGraphic = g;
              try {
                Thread.sleep(1000);
              }
              catch (Exception ex) {
                ex.printStackTrace();
              }
            }

            // unhighlight last one...
            if (lastGraphic != null) {
              updateHighlight(highlighter, lastGraphic, false);
            }

            // Queued after every per-step update, so the event thread runs the restore only after
            // the final unhighlight, because invokeLater tasks run in order.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  decorator.reset();
                  highlighter.setHighlightGraphicEnabled(true);
                  highlighter.showHighlighters(true);
                }
            });
          }

        // Highlighting is enabled only around this single decorator call and disabled again right
        // after. This keeps automatic highlighting off between steps.
        private void updateHighlight(final ShapeHighlighter highlighter, final IlvGraphic g,
                                     final boolean highlight) {
          SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                highlighter.setHighlightGraphicEnabled(true);
                if (highlight) {
                  decorator.highlightGraphic(g, true);
                }
                else {
                  decorator.unhighlightGraphic(g, true);
                }
                highlighter.setHighlightGraphicEnabled(false);
              }
          });
        }
      };

      new Thread(updateUI).start();
    }
  }

  @Override
  protected boolean canHandle(Context context, GraphicGrouper grouper) {
    // Same test as isAvailable: the action is both shown and enabled exactly when the diagram
    // yields an interaction facility object.
    DiagramContext dc = getDiagramContext(context);
    FacilityObject interactionFO = SequenceDiagramUtils.getInteractionFacilityObject(dc);
    return interactionFO != null;
  }
  
  @Override
  protected boolean isAvailable(Context context, GraphicGrouper grouper) {
    DiagramContext dc = getDiagramContext(context);
    FacilityObject interactionFO = SequenceDiagramUtils.getInteractionFacilityObject(dc);
    return interactionFO != null;
  }
}
