/*
 * Supplies the palette tool that draws a new lifeline and keeps its top edge on one row computed
 * for the diagram. When the interactor attaches to a view it asks SequenceDiagramUtils for a start
 * point in manager coordinates. Button presses and drags are then rewritten before they reach
 * ModelerMakeNodeInteractor: the press keeps its x but takes the start point's y, and a drag may
 * not rise above that row. Detaching clears the point, and while there is no point every event
 * passes through unchanged.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.event.MouseEvent;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.diagram.framework.palette.interactor.NodeItemFactory;
import oracle.modeler.interactor.ModelerMakeNodeInteractor;
import oracle.modeler.shape.config.NodeConfig;
import oracle.modeler.shape.config.NodeFactory;
import oracle.modeler.util.CoordUtil;

public class LifelineNodeFactory extends NodeFactory {

    public LifelineNodeFactory(DiagramContext diagramContext, NodeConfig nodeConfig) {
        super(diagramContext, nodeConfig);
    }

    /**
     * Each call builds a fresh interactor bound to this factory, so no start point is shared
     * between palette tasks.
     */
    protected IlvManagerViewInteractor createInteractor(PaletteTask task) {
        return new LifelineMakeNodeInteractor(task, this);
    }

    /**
     * Interactor for creating a node on the diagram.
     */
    private static class LifelineMakeNodeInteractor extends ModelerMakeNodeInteractor {

        /**
         * Start point in manager coordinates, set in attach and cleared in detach; null means the
         * base interactor's behaviour is used everywhere. handleButtonDown overwrites its x, so
         * getStartPoint returns the clicked column with the computed row.
         */
        private IlvPoint _startPoint;
        
        /**
         * The rubber-band feedback is filled and stroked in red, and creation inside sub-managers
         * is switched off.
         */
        public LifelineMakeNodeInteractor(PaletteTask task, NodeItemFactory itemFactory) {
            super(task, itemFactory);
            setFillOn(true);
            setStrokeOn(true);
            setForeground(Color.RED);
            setBackground(Color.RED);
            setCreationInSubManagersAllowed(false);
        }
        
        protected void attach(IlvManagerView view) {
            super.attach(view);   
            // Recomputed on every attach, because the row depends on what the view's manager holds
            // at that moment.
            _startPoint = SequenceDiagramUtils.getLifelineStartPoint(view.getManager());
        }

        protected void detach() {
            super.detach();  
            // Clearing here keeps a point from one view from leaking into the next attach.
            _startPoint = null;
        }
        
        // Use the computed lifeline start point when one is available
        protected IlvPoint getStartPoint() {            
            return _startPoint != null ? _startPoint : super.getStartPoint();
        }

        /**
         * The copy leaves _startPoint in manager coordinates while it is mapped through the
         * top-level transformer and then the view transformer into the pixel space of the mouse
         * event. Only y is clamped: if the start row maps to pixel 120, a drag at y 80 is passed
         * on as 120, and a drag at y 200 stays 200.
         */
        protected boolean handleButtonDragged(MouseEvent event) {
            boolean handled = false;
            if (_startPoint != null) {     
                IlvPoint startPoint = new IlvPoint(_startPoint);
                IlvManagerView view = getManagerView();
                IlvManager mgr = view.getManager();
                IlvTransformer t = mgr.getTopLevelTransformer();
                if (t != null) {
                    t.apply(startPoint);
                }
                t = view.getTransformer();
                if (t != null) {
                    t.apply(startPoint);
                }

                MouseEvent me1 =
                    new MouseEvent(event.getComponent(), event.getID(), event.getWhen(),
                                   event.getModifiers(), event.getX(),
                                   Math.max(event.getY(),
                                            startPoint.yFloor()),
                                   event.getClickCount(),
                                   event.isPopupTrigger(), event.getButton());
                handled = super.handleButtonDragged(me1);
            } else {
                handled = super.handleButtonDragged(event);
            }
            return handled;
        }

        /**
         * The press is first mapped from AWT to view to manager coordinates so that its x can be
         * stored in _startPoint. The point is then mapped back to pixels, and a synthetic event is
         * sent at the mouse x and the start row's y. For example, a click at (300, 40) with the
         * row at pixel 120 reaches the base class as (300, 120).
         */
        protected boolean handleButtonDown(MouseEvent event) {
            boolean handled = false;

            if (_startPoint != null) {
                IlvManagerView view = getManagerView();
                IlvManager mgr = view.getManager();
                IlvPoint p1 = new IlvPoint(event.getPoint().x, event.getPoint().y);
                p1 = CoordUtil.awtToView(p1, view);
                p1 = CoordUtil.viewToManager(p1, mgr);

                // Only x follows the click; y keeps the value computed on attach, so every
                // lifeline starts on the same row.
                _startPoint.x = p1.x;

                IlvPoint startPoint = new IlvPoint(_startPoint);
                IlvTransformer t = mgr.getTopLevelTransformer();
                if (t != null) {
                    t.apply(startPoint);
                }
                t = view.getTransformer();
                if (t != null) {
                    t.apply(startPoint);
                }

                MouseEvent me1 =
                    new MouseEvent(event.getComponent(), event.getID(), event.getWhen(),
                                   event.getModifiers(), event.getX(),
                                   startPoint.yFloor(), event.getClickCount(),
                                   event.isPopupTrigger(), event.getButton());
                handled = super.handleButtonDown(me1);
            } else {
                handled = super.handleButtonDown(event);
            }
            return handled;
        }
    }
}
