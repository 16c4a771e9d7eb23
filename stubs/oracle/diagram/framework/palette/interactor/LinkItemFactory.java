// Stand-in for the host's diagram framework factory that makes the link of a palette item.
package oracle.diagram.framework.palette.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.ide.palette2.PaletteItem;

/**
 * Creation steps, in the order the link interactor calls them: createAndConnectLink (graphic added to
 * the grapher and connected; null when the factory made everything itself or refused),
 * initializeNewObject (the model), the link is selected, postCreateNewObject.
 */
public interface LinkItemFactory {
    /** The interactor that draws a link with the mouse for the armed palette task. */
    IlvManagerViewInteractor getInteractor(PaletteTask task);

    /** points are in owningGrapher's coordinates. */
    IlvLinkImage createAndConnectLink(IlvGrapher owningGrapher, IlvGraphic from, IlvGraphic to,
                                      IlvPoint[] points);

    void initializeNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                             IlvGraphic newGraphic);

    void postCreateNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                             IlvGraphic newGraphic, boolean isDefaultCreate);
}
