/*
 * Draws a light-gray border around a lifeline when its header box or line is highlighted, tracing
 * the header and the lifeline's column. The column is broken wherever a top-level execution
 * occurrence sits. createHighlighterShape walks those bars in order of their top y and adds one
 * rectangle per gap between them. The first rectangle is merged with the header shape into one
 * outline. calcHighlightingBounds reports the lifeline's size at the origin.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Set;
import java.util.TreeMap;

import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.transformer.TransformerUtil;
import oracle.modeler.interactor.HighlightHelper;

/**
 * When hovering over a messages link, a second link is sometimes highlighted (with light gray coloring).
 * This occurs when the message is attached to a Lifeline shape.  In that case, the lifeline graphic
 * in the drawing will be outlined using a helper implementation of this class.  This client will
 * use EO extents so as to not draw over isolated EOs.
 * 
 *
 */
public class LifelineHighlightHelper implements HighlightHelper
{
  /**
   * Given in model units and scaled by the view transform when drawn.
   */
  private static final float BORDER_THICKNESS = 4f;

  private static Shape createHighlighterShape(LifelineShape lifeline, IlvTransformer t)
  {
    GeneralPath shape = new GeneralPath();
    
    LifelineHeaderBox header = (LifelineHeaderBox)lifeline.getObject("LifelineShape.HEADER");

    Shape headerShape = null;
    
    IlvRect headerRect = header.boundingBox(null);
    // The column is 15 wide and starts 1 unit right of where a default bar centred on the line
    // would begin: x = lineX - 8 + 1.
    float width = ExecutionOccurrenceShape.DEFAULT_WIDTH - 1f;
    float height = ExecutionOccurrenceShape.DEFAULT_HEIGHT;
    IlvLine lineShape = (IlvLine) lifeline.getObject("LifelineShape.LINE");
    float x = lineShape.getFrom().x - ExecutionOccurrenceShape.X_LINE_OFFSET + 1f;
    float y = headerRect.y + headerRect.height + 1f;

    IlvRect r = new IlvRect(x,y,width,height);
    
    IlvGraphic creationEO = lifeline.getCreationOccurrence();
    if (creationEO != null)
    {
      // replace the standard header box highlighting bar with the header box itself.
      PathIterator path = header.getShapePath(t);
      shape.append(path, false);
      
      r.y += creationEO.boundingBox(null).height;
    }
    else
    {
      // Without a creation bar, the column is raised 8 to overlap the header, and the header shape
      // is merged into the first rectangle.
      r.y -= ExecutionOccurrenceShape.X_LINE_OFFSET;
      headerShape = header.getShape();
    }
      

    // appendRect transforms its rectangle in place, so a copy is passed and r stays untransformed.
    IlvRect tmpRect = new IlvRect(r);
    
    Set<IlvGraphic> objects = lifeline.getLifelineObjects();
    if (!objects.isEmpty())
    {
      // Build a treemap indexed by bbox Y so we can guarantee the EOs are in the
      // correct ordering
      TreeMap<Float, ExecutionOccurrenceShape> eoMap = new TreeMap<Float, ExecutionOccurrenceShape>();
      for (IlvGraphic obj : objects)
      {
        if (obj instanceof ExecutionOccurrenceShape)
        {
          ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) obj;
          // Only bars without a parent EO break the column; bars sharing a top y keep only the
          // last one put.
          if (eo.getEOParent() == null)
          {
            eoMap.put(eo.boundingBox(null).y, eo);
          }
        }
      }
      

      for (Float eoY : eoMap.keySet())
      {
        ExecutionOccurrenceShape eo = eoMap.get(eoY);
        // The gap runs from the current y down to the bar's top, or is 0 if they overlap. With
        // r.y=50 and a bar at 80, the gap spans 50–80, and the next gap starts at 80 plus the bar
        // height plus 1.
        r.height = Math.max(0f, eoY - r.y);

        if (r.height > 0)
        {
          tmpRect.setRect(r);
          appendRect(shape, t, tmpRect, headerShape);
          // The header is merged only into the first rectangle actually drawn.
          headerShape = null;
        }
        
        r.y = eoY + eo.boundingBox(null).height + 1f;
      }
    }
    
    // The last rectangle runs from the current y down to the lifeline's bounding-box height.
    r.height = lifeline.boundingBox(null).height - r.y;
    tmpRect.setRect(r);
    appendRect(shape, t, tmpRect, headerShape);
    
    return shape;
  }
  

  private static void appendRect(GeneralPath highlightShapePath, IlvTransformer t,
                          IlvRect untransformedRect, Shape headerShape)
  {
    if (t != null)
    {
      t.apply(untransformedRect);
    }
    
    // The union makes the header and the first rectangle one outline, with no border line between
    // them.
    if (headerShape != null)
    {
      Area a = (t != null) ? TransformerUtil.getApplied(t, headerShape) :
                             new Area(headerShape);
      
      a.add(new Area(untransformedRect));
      highlightShapePath.append(a.getPathIterator(null), false);
    }
    else
    {
      highlightShapePath.append(untransformedRect, false);
    }
  }


  @Override
  public boolean drawHighlighted(Graphics2D graphics2D, IlvManager mgr, IlvGraphic graphic,
                                 IlvRect highlightingBounds, IlvTransformer viewTrans)
  {
    // Only a header box or line owned by a LifelineShape is handled; false leaves the graphic to
    // other highlighting.
    if (!(mgr instanceof LifelineShape) ||
        !((graphic instanceof LifelineHeaderBox) || (graphic instanceof IlvLine)))
    {
      return false;
    }
    
    LifelineShape lifeline = (LifelineShape)mgr;
    Shape shape = createHighlighterShape(lifeline, viewTrans);
    float borderThickness = TransformerUtil.getApplied(viewTrans, BORDER_THICKNESS);
    Stroke savedStroke = graphics2D.getStroke();
    // The stroke is restored afterwards, but the paint stays light gray.
    graphics2D.setStroke(new BasicStroke(borderThickness));
    graphics2D.setPaint(Color.lightGray);
    graphics2D.draw(shape);
    graphics2D.setStroke(savedStroke);
    return true;
  }

  @Override
  public boolean calcHighlightingBounds(IlvGraphic graphic, IlvRect bounds)
  {
    if ((graphic instanceof LifelineHeaderBox) || (graphic instanceof IlvLine))
    {    
      IlvManager mgr = ManagerUtil.getManager(graphic);
      if (mgr instanceof LifelineShape)
      {
        LifelineShape lifeline = (LifelineShape)mgr;
        // Keeps the lifeline's width and height but moves the origin to 0,0.
        bounds.setRect(lifeline.boundingBox(null));
        bounds.x = 0;
        bounds.y = 0;
        return true;
      }
    }
    return false;
  }
}
