/*
 * Draws an execution occurrence bar as a container whose single content is a rectangle outline,
 * and adds a stop cross at its bottom edge plus an error or warning icon at its top-left corner.
 * Parent and child bars are found by scanning the lifeline's message links whose both ends are
 * execution occurrences on this same lifeline. Those relations shape the outline path, which
 * leaves gaps on the right edge where children sit and which connectors follow. They also drive
 * the recursive z-order helper. For a creation execution, colors are read from the owning
 * lifeline, so the lifeline must already be the manager.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;
import ilog.views.linkconnector.IlvShapePath;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.ContainerGraphic;
import oracle.diagram.framework.graphic.DerivedShapeOutline;
import oracle.diagram.framework.graphic.layout.ListLayout;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.selection.SubSelectionManager;
import oracle.diagram.framework.transformer.TransformerUtil;
import oracle.diagram.thumbnail.ThumbnailConstants;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.ResolvableGraphic;
import oracle.modeler.shape.graphic.SVGCachedIcon;
import oracle.modeler.shape.preference.VisualProperty;

/**
 * Graphic class which represents the execution occurrence characteristics including its visual
 * properties.
 */
public class ExecutionOccurrenceShape    extends ContainerGraphic
                                                          implements VisualProperty,
                                                                     ResolvableGraphic, IlvShapePath
{
  public static final float DEFAULT_WIDTH = 16f;
  public static final float DEFAULT_HEIGHT = 23f;
  /**
   * Half the default width, so 8. It is the half-size of the stop cross and the extra height kept
   * below a callee's bottom.
   */
  public static final float X_LINE_OFFSET = (DEFAULT_WIDTH/2);
  public static final float MIN_WIDTH = 16f;
  public static final float MIN_HEIGHT = 23f;
  /**
   * The only content added in the constructor; draw and calculateClipArea read it back as child 0.
   */
  private RectangleOutline m_outline;
  private boolean _isCreationExecution = false;
  private Color m_fillColor = null;
  private Color m_lineColor = null;
  private Color m_fontColor = null;
  private Font m_font = null;
  /**
   * Starts UNRESOLVED; drawImpl shows the error icon only when this is ERROR.
   */
  private State m_state = State.UNRESOLVED;
  /**
   * Starts at 0 and is only stored and returned in this class.
   */
  private float m_manualResizeHeight;

  /**
   * Construct a new instance of ExecutionOccurrenceShape.
   */
  public ExecutionOccurrenceShape(IlvRect rect)
  {
    _isCreationExecution = false;
    m_manualResizeHeight = 0f;
    setLayout(new ListLayout());
    setTopLevel(true);

    // The rectangle cannot be picked by sub-selection, so clicks on the bar select the whole
    // shape.
    m_outline = new RectangleOutline(rect);
    m_outline.setFillOn(true);
    m_outline.setGradientFillOn(true);
    m_outline.setThickness(1f);
    addContent(m_outline);
    SubSelectionManager.setSelectable(m_outline, false);

    // The creation flag is still false here, so the fill becomes the lifeline's secondary color if
    // a lifeline is already the manager, and red otherwise.
    setShapeFillColor(Color.red);
    setShapeLineColor(Color.lightGray);

    // The connector is built only for its effect on this graphic; no reference to it is kept.
    new MessageLinkConnector(this);
  }
  
  public float getManualResizeHeight()
  {
    return m_manualResizeHeight;
  }

  public void setManualResizeHeight(float height)
  {
    m_manualResizeHeight = height;
  }

  
  @Override
  public State getResolutionState()
  {
    return m_state;
  }

  /**
   * Rejects null and returns the previous state, so a caller can restore it later.
   */
  public State setResolutionState(State state)
  {
    if (state == null)
    {
      throw new IllegalArgumentException("Missing state");
    }
    
    State oldState = m_state;
    m_state = state;
    return oldState;
  }

  public final boolean isCreationExecution()
  {
    return _isCreationExecution;
  }
  
  /**
   * One-way switch: nothing here clears the flag. Creation bars also drop the gradient fill.
   */
  final void setCreationExecution()
  {
    _isCreationExecution = true;
    
    m_outline.setGradientFillOn(false);
  }
  
  /**
   * Returns the EO that contains this EO. This is the parent EO that initiated this EO
   * @return The parent EO, or null if requesting this from outside an EO tree.
   */
  public final ExecutionOccurrenceShape getEOParent()
  {
    ExecutionOccurrenceShape parent = null;
    
    // Returns null unless the shape has both an element reference and a modeler context.
    if (ElementReferenceManager.getElementReference(this) == null)
      return null;
    
    ModelerContext mCtx = ModelerContext.getContext(this);
    if (mCtx == null)
      return null;

    LifelineShape lifeline = this.getLifeline();
    
    // Find the link through which a command or response is received
    Set<MessageLinkImage> messagesTo = lifeline.getMessagesTo(this);
    // Stops at the first incoming link from a bar on the same lifeline; if several match, the
    // set's iteration order picks the parent.
    for (MessageLinkImage message : messagesTo)
    {
      if (message.getFrom() instanceof ExecutionOccurrenceShape)
      {
        ExecutionOccurrenceShape fromEO= (ExecutionOccurrenceShape)message.getFrom();
        if (lifeline.equals(fromEO.getLifeline())) // Commands and responses do not originate within another lifeline
        {
          parent = fromEO;
          break;
        }
      }
    }

    return parent;
  }

  /**
   * Returns a list of EOs that have this EO as their parent
   * @return the child EOs, possibly empty
   */
  public final List<ExecutionOccurrenceShape> getEOChildren()
  {
    // Always returns a new mutable list, which RectangleOutline then sorts in place; it is empty
    // when the reference or context is missing.
    LinkedList<ExecutionOccurrenceShape> children = new LinkedList<ExecutionOccurrenceShape>();
    
    if (ElementReferenceManager.getElementReference(this) == null)
      return children;
    
    ModelerContext mCtx = ModelerContext.getContext(this);
    if (mCtx == null)
      return children;

    LifelineShape lifeline = this.getLifeline();
    
    // Find the links through which a command or response is sent
    Set<MessageLinkImage> messagesFrom = lifeline.getMessagesFrom(this);
    for (MessageLinkImage message : messagesFrom)
    {
      if (message.getTo() instanceof ExecutionOccurrenceShape)
      {
        ExecutionOccurrenceShape toEO= (ExecutionOccurrenceShape)message.getTo();
        if (lifeline.equals(toEO.getLifeline())) // Commands and responses do not target within another lifeline
        {
          children.add(toEO);
        }
      }
    }

    return children;
  }
  
  // ensure that the child EO (and all of its child EOs through recursion) are in front of other items
  private void bringEOChildToFront(ExecutionOccurrenceShape eo)
  {
    ManagerUtil.bringToFront(eo);
    List<ExecutionOccurrenceShape> children = eo.getEOChildren();
    for (ExecutionOccurrenceShape child : children)
    {
      bringEOChildToFront(child);
    }    
  }
  
  /**
   * Returns the lifeline object that contains this EO.
   */
  public final LifelineShape getLifeline()
  {
    return (LifelineShape) ManagerUtil.getManager(this);
  }


  /**
   * Returns true if an incoming message has an end found (i.e. a delete occurrence) 
   */
  public final boolean isStop()
  {
    // With no owning lifeline the shape is never a stop.
    LifelineShape lifeline = this.getLifeline();
    if (lifeline != null)
    {
    // <SequenceMessageSort> of this incoming message must be "deleteMessage"
      Set<MessageLinkImage> messages = lifeline.getMessagesTo(this);
      for (MessageLinkImage link : messages)
      { 
        String messageSort = link.getMessageSort();
        if ("deleteMessage".equals(messageSort))
          return true;
      }
    }
    return false;
  }
  
  /**
   * An error is indicated if a lifeline contains an ExecutionOccurrence that has a stop event
   * which appears before an ExecutionOccurrence that has not terminated.
   * @return true if this method detects a potential lifeline error. False if no error is detected. 
   */
  public final boolean isError()
  {
    // True when some other stopped bar on the same lifeline starts strictly higher. For example,
    // this bar at y=100 and a stopped bar at y=40 gives true; equal y gives false.
    LifelineShape lifeline = this.getLifeline();
    if (lifeline != null)
    {
      IlvRect bbox = boundingBox(null);
      Set<IlvGraphic> objects = lifeline.getLifelineObjects();
      for (IlvGraphic obj : objects)
      {
        if (obj instanceof ExecutionOccurrenceShape && obj != this)
        {
          ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) obj;
          if (eo.isStop())
          {
            IlvRect objBBox = eo.boundingBox(null);
            if (objBBox.y < bbox.y)
              return true;
          }
        }
      }
    }
    return false;
  }
  
  @Override
  public void draw(Graphics dst, IlvTransformer t)
  {
    // Draws on a copy of the Graphics so color changes do not leak to the caller; the copy is
    // disposed at the end.
    Graphics2D g2d = (Graphics2D)dst.create();
    
    super.draw(g2d, t);
    
    if (_isCreationExecution)
    {
      // For a creation bar, a line in the fill color is painted over the top border, inset by the
      // pen width at each end. With x=10, width=16 and pen 1, it runs from x=11 to x=25 along r.y.
      DerivedShapeOutline outerPath = (DerivedShapeOutline)getChildren(0);
      IlvRect r = new IlvRect((IlvRect)outerPath.getShape());
      float penThickness = outerPath.getThickness();
      if (t != null)
      {
        t.apply(r);
        penThickness = TransformerUtil.getApplied(t, penThickness);
      }
      Shape s = new Line2D.Float(r.x+penThickness, r.y, r.x+r.width-penThickness, r.y);
      g2d.setColor(outerPath.getBackground());
      g2d.draw(s);
    }
    g2d.dispose();
  }

  @Override
  protected void drawImpl(Graphics2D g2d, IlvRect clipRect, IlvTransformer tx)
  {
    super.drawImpl(g2d, clipRect, tx);

    // Thumbnail rendering skips the cross and both icons.
    boolean thumbnail =
      Boolean.TRUE.equals(g2d.getRenderingHint(ThumbnailConstants.THUMBNAIL_RENDERING_HINT));
    
    if (!thumbnail)
    {
      if (this.isStop())
      {
        // The cross is centred on the bottom edge's midpoint with arms of 8 each way. With x=0,
        // width=16 and height=50, the lines run from (0,42) to (16,58) and from (0,58) to (16,42).
        // The arm length is not scaled by tx.
        IlvRect rect = boundingBox(tx);
        float crossWidth = X_LINE_OFFSET;
        float middleX = rect.x + (rect.width / 2);
        float bottomY = rect.y + rect.height;
  
        Stroke oldStroke = g2d.getStroke();
        // The cross uses double the current stroke width, and the old stroke is put back
        // afterwards.
        BasicStroke newStroke = getWideStroke(oldStroke instanceof BasicStroke ? (BasicStroke) oldStroke
                : new BasicStroke());
        g2d.setStroke(newStroke);
  
        Line2D.Float topLeftBottomRight = new Line2D.Float(middleX - crossWidth, bottomY - crossWidth,
                                               middleX + crossWidth, bottomY + crossWidth);
        g2d.draw(topLeftBottomRight);
  
        Line2D.Float bottomLeftTopRight = new Line2D.Float(middleX - crossWidth, bottomY + crossWidth,
                                               middleX + crossWidth, bottomY - crossWidth);
        g2d.draw(bottomLeftTopRight);
  
        g2d.setStroke(oldStroke);
      }
      
      // The error state takes precedence over the lifeline-order warning. The icon sits 1 unit
      // inside the untransformed top-left corner, and tx is passed on for the icon to apply.
      if (getResolutionState() == State.ERROR)
      {
        IlvRect rect = boundingBox(null);
        SVGCachedIcon.getErrorIcon().draw(g2d, rect.x+1f, rect.y+1f, tx);
      }
      else if (this.isError())
      {
        IlvRect rect = boundingBox(null);
        SVGCachedIcon.getWarningIcon().draw(g2d, rect.x+1f, rect.y+1f, tx);
      }
    }
  }

  private BasicStroke getWideStroke(BasicStroke oldStroke)
  {
    // Keeps every attribute of the given stroke except the width, which is doubled, so a width of
    // 1 becomes 2.
    return new BasicStroke(oldStroke.getLineWidth() * 2, oldStroke.getEndCap(),
                           oldStroke.getLineJoin(), oldStroke.getMiterLimit(),
                           oldStroke.getDashArray(), oldStroke.getDashPhase());
  }
  
  @Override
  protected Area calculateClipArea(Graphics g, IlvTransformer t)
  {
    IlvGraphic child = (IlvGraphic) getChildren(0); // the rectangle child
    IlvRect clipRect = child.boundingBox(null);

    // The outline box grows 1 to the right and 9 downward, so repaints cover the stop cross that
    // hangs 8 below the bottom edge.
    clipRect.width += 1f; // add in the outer edge
    clipRect.height += (X_LINE_OFFSET + 1f); // add in the outer edge plus the stop indicator

    Area a = super.calculateClipArea(g, t);

    a.add(TransformerUtil.getApplied(t, clipRect));

    return a;
  }

  @Override
  public DimensionFloat getMinimumSize(DimensionFloat minimum)
  {
    // The height is grown so this bar reaches past the bottom of the target bar of each outgoing
    // synchCall, deleteMessage or createMessage link. The target's own minimum size is used, so
    // this recurses down the call chain.
    DimensionFloat minSize = super.getMinimumSize(minimum);

    IlvRect bbox = boundingBox();
    LifelineShape lifeline = this.getLifeline();
    if (lifeline != null)
    {
      IlvGraphicEnumeration links = lifeline.getLinksFrom(this);
      while (links.hasMoreElements())
      {
        MessageLinkImage link = (MessageLinkImage) links.nextElement();
        String messageSort = link.getMessageSort();
        if (messageSort != null &&
            ("synchCall".equals(messageSort) ||
             "deleteMessage".equals(messageSort) ||
             "createMessage".equals(messageSort)))
        {
          IlvGraphic to = link.getTo();
          if (to instanceof LifelineShape)
          {
            // A link that ends on a lifeline is measured against that lifeline's creation bar.
            to = (IlvGraphic)((LifelineShape)to).getObject("LifelineShape.CREATION_EXECUTION_OCCURRENCE"); 
          }
          if (to != null && to instanceof ExecutionOccurrenceShape)
          {
            ExecutionOccurrenceShape toEO = (ExecutionOccurrenceShape) to;
            IlvRect toBBox = toEO.boundingBox();
            DimensionFloat toMinSize = toEO.getMinimumSize(new DimensionFloat());
            toBBox.height = Math.max(toBBox.height, toMinSize.height);
            
            LifelineShape toLifeline = (LifelineShape) ManagerUtil.getManager(toEO);
            // A target on another lifeline has its box converted to the top manager's coordinates
            // and then into this lifeline's coordinates.
            if (toLifeline != lifeline)
            {
              IlvTransformer t = ManagerUtil.getConversionTransformer(ManagerUtil.getTopManager(toLifeline), toLifeline);
              t.apply(toBBox);
              t = ManagerUtil.getConversionTransformer(ManagerUtil.getTopManager(toLifeline), lifeline);
              t.inverse(toBBox);
            }
            
            // Example: this bar at y=100, with a target at y=120 and height 30, needs
            // 120+30-100+8+2 = 60.
            float h = toBBox.y + toBBox.height - bbox.y + X_LINE_OFFSET + 2;
            minSize.height = Math.max(minSize.height, h);
          }
        }
      }
    }
    
    // Whatever the links give, the result never drops below 16 by 23.
    minSize.width = Math.max(minSize.width, MIN_WIDTH);
    minSize.height = Math.max(minSize.height, MIN_HEIGHT);
    
    return minSize;
  }
  
  @Override
  public PathIterator getShapePath(IlvTransformer t)
  {
    // Connectors follow the outline's path, including the gaps left for child bars.
    return m_outline.getShapePath(t);
  }

  @Override
  public IlvSelection makeSelection()
  {
    return new ExecutionOccurrenceSelection(this);
  }

  @Override
  public Color getShapeFillColor()
  {
    // A creation bar reports the lifeline's current fill color rather than the stored one.
    return _isCreationExecution ? getLifeline().getShapeFillColor() : m_fillColor;
  }

  @Override
  public void setShapeFillColor(Color color)
  {
    // The argument is used only for an ordinary bar with no lifeline. A creation bar takes the
    // lifeline fill color; any other bar on a lifeline takes the lifeline's secondary color.
    if (_isCreationExecution)
    {
      color = getLifeline().getShapeFillColor();
    }
    else if (this.getLifeline() != null)
    {
      color = this.getLifeline().getShapeSecondaryColor();
    }
    m_fillColor = color;
    m_outline.setBackground(m_fillColor);
  }

  @Override
  public Font getShapeFont()
  {
    return m_font;
  }

  @Override
  public void setShapeFont(Font font)
  {
    m_font = font;
  }
  
  @Override
  public Color getShapeLineColor()
  {
    return _isCreationExecution ? getLifeline().getShapeLineColor() : m_lineColor;
  }

  @Override
  public void setShapeLineColor(Color color)
  {
    // Only a creation bar overrides the argument; ordinary bars keep the given line color.
    if (_isCreationExecution)
    {
      color = getLifeline().getShapeLineColor();
    }
    m_lineColor = color;
    m_outline.setForeground(color);
  }
  
  @Override
  public Color getShapeFontColor()
  {
    return m_fontColor;
  }

  @Override
  public void setShapeFontColor(Color color)
  {
    // Font and font color are only stored; no child is updated with them.
    m_fontColor = color;
  }

  /**
   * We override DerivedShapeOutline so we can draw our own path.
   * Calculating the path guarantees that both the EO and connections have the same outline.
   */
  private class RectangleOutline extends DerivedShapeOutline
  {
    public RectangleOutline(IlvRect rect) 
    {
      super(rect);
    }

    public RectangleOutline(RectangleOutline source) 
    {
      super(source);
    }

    public RectangleOutline(IlvInputStream stream)
             throws IlvReadFileException 
    {
      super(stream);
    }

    public IlvGraphic copy() 
    {
        return new RectangleOutline(this);
    }
    @Override
    public Shape getShape()
    {
      // Returns the outline's own bounds field directly, so the shape is always the plain
      // rectangle.
      return _bounds;
    }

    public PathIterator getShapePath(IlvTransformer t)
    {
      Shape shape = null;
      List<ExecutionOccurrenceShape> children = getEOChildren();
      // With no child bars, the path is just the rectangle.
      if (children.isEmpty())
      {
        shape = getShape();
      }
      else
      {
        GeneralPath path = new GeneralPath();
        path.moveTo(_bounds.x, _bounds.y);
        path.lineTo(_bounds.x + _bounds.width, _bounds.y);

        // Children must be visited top to bottom, because each one ends the current right-edge
        // segment and starts the next one below it.
        Collections.sort(children, new EOYComparator());
        for (ExecutionOccurrenceShape eo : children)
        {
          IlvRect bbox = eo.boundingBox(null);
          path.lineTo(_bounds.x + _bounds.width, bbox.y);
          // moveTo leaves a gap over the child. With bounds spanning y 0 to 100 and children at
          // 20–40 and 60–80, the right edge is drawn as 0–20, 40–60 and 80–100.
          path.moveTo(_bounds.x + _bounds.width, bbox.y + bbox.height);
        }
        path.lineTo(_bounds.x + _bounds.width, _bounds.y + _bounds.height);
        path.lineTo(_bounds.x, _bounds.y + _bounds.height);
        path.lineTo(_bounds.x, _bounds.y);
        shape = path;
      }
      // The transformer is applied while iterating, so the path itself stays in untransformed
      // coordinates.
      AffineTransform at = TransformerUtil.getAffineTransform(t);
      return shape.getPathIterator(at);
    }
  }

  private static class EOYComparator implements Comparator<ExecutionOccurrenceShape> 
  {
    @Override
    public int compare(ExecutionOccurrenceShape o1, ExecutionOccurrenceShape o2)
    {
      // Orders bars by ascending top y in untransformed coordinates; equal tops compare as 0.
      float y1 = o1.boundingBox(null).y;
      float y2 = o2.boundingBox(null).y;
      if (y1 < y2)
        return -1;
      if (y1 > y2)
        return 1;
      return 0;
    }
    
  }
}
