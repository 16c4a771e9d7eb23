/*
 * Gives execution occurrence shapes a selection whose reshape interactor keeps chained executions
 * consistent. During a reshape it walks backwards through the messages arriving at the resized
 * execution, including its creation message. It collects each sending execution occurrence and
 * link, and stores each sender's starting bounds. After the reshape, senders grow to their minimum
 * height or shrink back toward their starting height, and the process repeats up the chain.
 * Reply-message endpoints move by the change in bottom edge. On mouse release, the translation
 * helper is notified and the per-gesture state is cleared.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvApplyObject;
import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.interactor.TranslatorHelper;
import oracle.modeler.shape.graphic.interactor.ConstrainedDrawSelection;
import oracle.modeler.shape.graphic.interactor.ConstrainedReshapeInteractor;

class ExecutionOccurrenceSelection extends ConstrainedDrawSelection {

  /**
   * Property key under which getAffected stores a sender's bounding box from before the gesture.
   * postReshapeExpandAffected uses it as the lowest height a shrinking sender returns to.
   */
  private static final String INITIAL_RECT = "ExecutionOccurrenceSelection.INITIAL_RECT";

  private static class ExecutionOccurrenceReshapeInteractor extends ConstrainedReshapeInteractor {
    /**
     * The first graphic reshaped in the current gesture; it is cleared on button up.
     */
    private IlvGraphic _reshapeGraphic;
    private HashSet<IlvGraphic> _affected = new HashSet<>();

    @Override
    protected void reshapeObject(IlvGraphic graphic, IlvRect rect) {
      // Only the first call records the graphic, so later reshapes within the same gesture do not
      // replace it.
      if (_reshapeGraphic == null) {
        _reshapeGraphic = graphic;
      }
      super.reshapeObject(graphic, rect);
    }

    @Override
    protected void preReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect) {
      // When shrinking, reply endpoints move before the reshape. When growing, they move after it
      // (see postReshapeObject).
      if (newRect.height < oldRect.height) {
        ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
        moveLinkConnectionPoints(eo, oldRect, newRect);
      }
    }

    @Override
    protected void postReshapeObject(IlvGraphic graphic, IlvRect oldRect, IlvRect newRect) {
      ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) graphic;
      // The manual height is recorded before senders are adjusted to it.
      eo.setManualResizeHeight(newRect.height);
      postReshapeExpandAffected((ExecutionOccurrenceShape)graphic);
      if (newRect.height > oldRect.height) {
        moveLinkConnectionPoints(eo, oldRect, newRect);
      }
    }

    @Override
    protected boolean handleButtonUp(IlvDrawSelection sel, MouseEvent event,
                                     IlvObjectInteractorContext context) {
      // The base class handles the release first; the per-gesture cleanup follows.
      boolean rc = super.handleButtonUp(sel, event, context);
      _affected.clear();
      if (_reshapeGraphic != null) {
        ManagerUtil.getManager(_reshapeGraphic).applyToObject(_reshapeGraphic, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object object) {
              // A lifeline is its own config source; any other graphic uses its containing
              // manager.
              IlvGraphic cg = (g instanceof LifelineShape) ? g : ManagerUtil.getManager(g);
              TranslatorHelper helper = (TranslatorHelper) ModelerConfig.getConfig(cg).getExtension(TranslatorHelper.class);
              HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
              movingGraphics.add(g);
              helper.translationComplete(g, movingGraphics);
            }
        }, null, true);

        _reshapeGraphic.removeProperty(INITIAL_RECT);
        _reshapeGraphic = null;
      }

      return rc;
    }

    @Override
    protected void getAllAffectedGraphics(IlvGraphic reshapeGraphic, Set<IlvGraphic> allGraphics) {
      super.getAllAffectedGraphics(reshapeGraphic, allGraphics);
      
      // Cleared so that each call reports only the links and senders of this reshape. The reshaped
      // graphic itself is excluded.
      _affected.clear();
      getAffected((ExecutionOccurrenceShape) reshapeGraphic, _affected);
      _affected.remove(reshapeGraphic);
      allGraphics.addAll(_affected);
    }

    private void getAffected(ExecutionOccurrenceShape eo, Set<IlvGraphic> affected) {
      // Requires that the execution's manager is a LifelineShape; otherwise the cast fails.
      LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
      Set<MessageLinkImage> links = lifeline.getMessagesTo(eo);
      if (eo.isCreationExecution()) {
        links.add(lifeline.getCreationMessage());
      }
      
      for (MessageLinkImage link : links) {
        IlvGraphic from = link.getFrom();
        if (from instanceof ExecutionOccurrenceShape) {
          if (!affected.contains(link)) {
            affected.add(link);
          }
          // The contains check stops repeats and cycles. If A sends to B and B sends to C,
          // resizing C collects link B→C, B, link A→B and A.
          if (!affected.contains(from)) {
            // store the initial graphic size in case we are shrinking to it
            if (from.getProperty(INITIAL_RECT) == null) {            
              from.setProperty(INITIAL_RECT, new IlvRect(from.boundingBox()));
            }
            affected.add(from);
            getAffected((ExecutionOccurrenceShape) from, affected);
          }
        }
      }
    }

    private void postReshapeExpandAffected(ExecutionOccurrenceShape eo) {
      LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
      Set<MessageLinkImage> links = lifeline.getMessagesTo(eo);
      if (eo.isCreationExecution()) {
        links.add(lifeline.getCreationMessage());
      }

      for (MessageLinkImage link : links) {
        IlvGraphic from = link.getFrom();
        // The graphic being reshaped is skipped so that the recursion never resizes it.
        if (from instanceof ExecutionOccurrenceShape && from != _reshapeGraphic) {
          final ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) from;
          final IlvRect fromBBox = fromEO.boundingBox();
          final DimensionFloat minSize = fromEO.getMinimumSize(new DimensionFloat());
          // Example: a sender 40 high with a minimum of 60 is resized to 60. Its own senders are
          // then processed, and its replies move down by 20.
          if (minSize.height > fromBBox.height) {
            ManagerUtil.getManager(fromEO).applyToObject(fromEO, new IlvApplyObject() {
                public void apply(IlvGraphic ilvGraphic, Object object) {
                  ilvGraphic.resize(fromBBox.width, minSize.height);
                }
            }, null, true);
            postReshapeExpandAffected(fromEO);

            moveLinkConnectionPoints(fromEO, fromBBox, fromEO.boundingBox());
          }
          else if (minSize.height < fromBBox.height) {
            // Shrinking needs a stored starting box. Example: current height 50, minimum 30, start
            // 45 gives a new height of max(30, 45) = 45. Without a stored box the sender keeps its
            // size.
            IlvRect initialRect = (IlvRect)fromEO.getProperty(INITIAL_RECT);
            if (initialRect != null) {
              final float newHeight = Math.max(minSize.height, initialRect.height);
              if (newHeight != fromBBox.height) {
                IlvRect newRect = new IlvRect(fromBBox);
                newRect.height = newHeight;
                moveLinkConnectionPoints(fromEO, fromBBox, newRect);
                ManagerUtil.getManager(fromEO).applyToObject(fromEO, new IlvApplyObject() {
                    public void apply(IlvGraphic ilvGraphic, Object object) {
                      ilvGraphic.resize(fromBBox.width, newHeight);
                    }
                }, null, true);

                postReshapeExpandAffected(fromEO);
              }
            }
          }

          // The sender's lifeline is revalidated after each sender is handled, whether or not it
          // was resized.
          fromEO.getLifeline().validateSubObjects();
        }
      }
    }
 
    private void moveLinkConnectionPoints(ExecutionOccurrenceShape eo, IlvRect oldRect, IlvRect newRect) {
      final float dx = 0;
      // dy is the shift of the bottom edge. For old y 100 and height 50 (bottom 150) and new y 100
      // and height 80 (bottom 180), dy is 30. dx is always 0, so endpoints only move vertically.
      final float dy = newRect.y + newRect.height - (oldRect.y + oldRect.height);

      LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
      Set<MessageLinkImage> messages = lifeline.getMessagesFrom(eo);
      for (final MessageLinkImage link : messages) {
        String messageSort = link.getMessageSort();
        // Only reply messages move. Each end is reconnected at its current connection point plus
        // dy: the target end within the link's transforming manager, the source end within the
        // lifeline.
        if ("reply".equals(messageSort)) {

          IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
          try {
            ManagerUtil.performAction(linkMgr, new ManagerAction() {                  
              public Object performAction(IlvManager mgr) throws Exception {
                GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getTo());
                IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
                IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, false, null));
                p.x += dx;
                p.y += dy;

                gc.connectLink(link, p, false, (IlvTransformer)null);
                return Boolean.TRUE;
              }
            }, 9);
          }
          catch (Throwable t) {
            FeedbackManager.reportException(t);
          }

          try {
            ManagerUtil.performAction(lifeline, new ManagerAction() {                  
              public Object performAction(IlvManager mgr) throws Exception {
                GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getFrom());
                IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                p.x += dx;
                p.y += dy;

                gc.connectLink(link, p, true, (IlvTransformer)null);
                return Boolean.TRUE;
              }
            }, 9);
          }
          catch (Throwable t) {
            FeedbackManager.reportException(t);
          }
        }
      }
    }
  }

  public ExecutionOccurrenceSelection(ExecutionOccurrenceShape graphic) {
    super(graphic);

    // Pivoting is disabled on the reshape interactor.
    ConstrainedReshapeInteractor i = new ExecutionOccurrenceReshapeInteractor();
    i.setPivotAllowed(false);
    setObjectInteractor(i);
  }

  @Override
  protected HandleType getHandleType(int handle) {
    // Handle 6 is the only active handle; handle 1 is drawn but inactive, and every other handle
    // is hidden.
    if (handle == 6) {
      return HandleType.ACTIVE;
    }
    if (handle == 1) {
      return HandleType.INACTIVE;
    }
    return HandleType.INVISIBLE;
  }
  
}
