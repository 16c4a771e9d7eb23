/*
 * Gives a lifeline shape a selection whose reshape interactor drags the links ending at the
 * lifeline along with it. The selection turns off the interactor's pivot and makes the first three
 * handles inactive. During a drag, the interactor adds every link whose destination is the
 * lifeline to the set of graphics the reshape affects. It keeps that set and the first reshaped
 * graphic in its own fields and empties both when the mouse button is released.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvDrawSelection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvRect;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.shape.graphic.interactor.ConstrainedDrawSelection;
import oracle.modeler.shape.graphic.interactor.ConstrainedReshapeInteractor;

/**
 * Selection object for lifeline. Ensures that reshaping lifeline affects all
 * links which are connected with it.
 */
class LifelineSelection
    extends ConstrainedDrawSelection {

    public LifelineSelection(LifelineShape graphic) {
        super(graphic);
        ConstrainedReshapeInteractor interactor = 
            new LifelineReshapeInteractor();
        // Pivot mode is switched off before the interactor is installed, so the selection only
        // ever works with it in that state.
        interactor.setPivotAllowed(false);
        setObjectInteractor(interactor);       
    }

    protected ConstrainedDrawSelection.
    HandleType getHandleType(int handle) {
        // The first three handles cannot be used for reshaping
        switch (handle) {
        case 0:
        case 1:
        case 2:
            return ConstrainedDrawSelection.HandleType.INACTIVE;
        }
        // Every index from 3 upward, and any negative index, falls through to ACTIVE.
        return ConstrainedDrawSelection.HandleType.ACTIVE;
    }
    
    private static class LifelineReshapeInteractor 
        extends ConstrainedReshapeInteractor {

        /**
         * Holds the first graphic passed to reshapeObject in the current drag; later calls leave
         * it unchanged until handleButtonUp sets it back to null.
         */
        private IlvGraphic _reshapeGraphic;
        
        /* 
         * Members which are handled are instanced of IlvLinkImage
         * only.
         *
         * @see IlvReshapeInteractor#getAllAffectedGraphics 
         */
        private HashSet<IlvGraphic> _affected = new HashSet<IlvGraphic>();
        
        /** 
         * @see IlvReshapeInteractor#reshapeObject
         */ 
        @Override
        protected void reshapeObject(IlvGraphic graphic, IlvRect rect) {
            if (_reshapeGraphic == null)
                _reshapeGraphic = graphic;
            super.reshapeObject(graphic, rect);
        }

        /**
         * Overridden with empty bodies, together with postReshapeObject below, so whatever the
         * superclass does before and after each reshape step is not done for lifelines.
         */
        protected void preReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect)
        {
        }

        protected void postReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect)
        {
        }

        /**
         * @see IlvConstrainedReshapeInteractor#handleButtonUp
         */
        @Override
        protected boolean handleButtonUp(IlvDrawSelection sel, MouseEvent me, IlvObjectInteractorContext context) {
            // The superclass finishes the gesture first, while _affected still holds the links,
            // and only then is the per-drag state reset for the next drag.
            boolean result = super.handleButtonUp(sel, me, context);
            _affected.clear();
            _reshapeGraphic = null;
            return result;            
        }
                
        /**
         * @see IlvReshapeInteractor#getAllAffectedGraphics
         */
        @Override
        protected void getAllAffectedGraphics(IlvGraphic reshapeGraphic, Set<IlvGraphic> allGraphics) {
            super.getAllAffectedGraphics(reshapeGraphic, allGraphics);

            // Cleared on every call so links gathered in an earlier call do not leak into this
            // result.
            _affected.clear();

            getAffected((LifelineShape)reshapeGraphic, _affected);
            // Dropping the reshaped graphic leaves only the other graphics in the extra set, so
            // the merge into allGraphics adds just the links.
            _affected.remove(reshapeGraphic);
            allGraphics.addAll(_affected);
        }
        
        private void getAffected(LifelineShape lifeline, Set<IlvGraphic> affected) {
            // The lifeline's manager is cast to IlvGrapher, so the lifeline must sit in a grapher.
            // getLinksTo yields only links whose destination is this lifeline, so outgoing links
            // are not collected.
            IlvGrapher grapher = (IlvGrapher)ManagerUtil.getManager(lifeline);
            
            for (IlvGraphicEnumeration e = grapher.getLinksTo(lifeline); e.hasMoreElements();) {
                IlvLinkImage link = (IlvLinkImage)e.nextElement();
                
                if (!affected.contains(link)) {
                    affected.add(link);
                }
            }
        }
    }
}
