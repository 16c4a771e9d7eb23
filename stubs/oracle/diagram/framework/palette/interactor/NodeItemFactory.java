// Stand-in for the host's diagram framework factory that makes the node of a palette item.
package oracle.diagram.framework.palette.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;

import java.awt.Dimension;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.palette.PaletteTask;
import oracle.ide.palette2.PaletteItem;

/**
 * Creation steps, in the order the palette calls them: createObject, initializeNewObject (the model),
 * the node is added to its grapher and selected, postCreateNewObject.
 */
public interface NodeItemFactory {
    /** The interactor that creates a node with the mouse for the armed palette task. */
    IlvManagerViewInteractor getInteractor(PaletteTask task);

    Dimension getPreferredSize();

    /** A new node graphic with the given bounds (in the coordinates of the manager it goes in). */
    IlvGraphic createObject(IlvRect rect);

    void initializeNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                             IlvGraphic newGraphic);

    void postCreateNewObject(DiagramContext diagramContext, PaletteItem item, IlvGraphic context,
                             IlvGraphic newGraphic, boolean isDefaultCreate);
}
