package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLine;

import java.awt.Color;
import java.awt.Font;

import java.util.HashSet;
import java.util.Set;

import oracle.diagram.framework.geom.DimensionFloat;
import oracle.modeler.shape.graphic.ResolvableGraphic;
import oracle.modeler.shape.preference.VisualProperty;

/**
 * LifelineShape is the graphic of a lifeline: a nested grapher, itself a node of the diagram,
 * holding the header box, the vertical line and the execution occurrences (with the messages
 * between them). Its children are in its own coordinates, whose origin is its top-left corner.
 */
public class LifelineShape    extends IlvGrapher
                              implements VisualProperty, ResolvableGraphic
{
  /** Name of the header box child. */
  public static final String HEADER = "LifelineShape.HEADER";
  /** Name of the line child. */
  public static final String LINE = "LifelineShape.LINE";
  /** Name of the creation execution occurrence, while there is one. */
  public static final String CREATION_EXECUTION_OCCURRENCE =
    "LifelineShape.CREATION_EXECUTION_OCCURRENCE";

  /** Height of a new header box. */
  public static final float HEADER_HEIGHT = 40f;
  /** Smallest size of a lifeline, as its default size specifier gives it. */
  public static final float MIN_WIDTH = 42f;
  public static final float MIN_HEIGHT = 134f;
  /** Room kept under the lowest content. */
  private static final float BOTTOM_MARGIN = 10f;

  private final LifelineHeaderBox m_header;
  private final IlvLine m_line;
  private ExecutionOccurrenceShape m_creationOccurrence;
  private Color m_secondaryColor;
  private State m_state = State.UNRESOLVED;

  /**
   * Creates a lifeline occupying rect, given in the coordinates of its parent.
   */
  public LifelineShape(IlvRect rect)
  {
    moveResize(new IlvRect(rect));

    m_header = new LifelineHeaderBox(new IlvRect(0, 0, rect.width,
                                                 Math.min(HEADER_HEIGHT, rect.height)));
    m_header.setName(HEADER);
    addNode(m_header, false);

    float x = rect.width / 2;
    m_line = new IlvLine(new IlvPoint(x, HEADER_HEIGHT), new IlvPoint(x, rect.height));
    m_line.setName(LINE);
    addNode(m_line, false);

    validateSubObjects();
  }

  /**
   * The execution occurrence that the lifeline's creation message started, or null.
   */
  public ExecutionOccurrenceShape getCreationOccurrence()
  {
    return m_creationOccurrence;
  }

  /**
   * Makes eo (or nothing, for null) the creation occurrence, known by its name as well.
   */
  public void setCreationOccurrence(ExecutionOccurrenceShape eo)
  {
    if (m_creationOccurrence != null && m_creationOccurrence != eo &&
        CREATION_EXECUTION_OCCURRENCE.equals(m_creationOccurrence.getName()))
    {
      m_creationOccurrence.setName(null);
    }
    m_creationOccurrence = eo;
    if (eo != null)
    {
      eo.setName(CREATION_EXECUTION_OCCURRENCE);
      eo.setCreationExecution();
    }
  }

  /**
   * The creation message whose target is this lifeline, or null.
   */
  public MessageLinkImage getCreationMessage()
  {
    IlvGraphicBag bag = getGraphicBag();
    if (!(bag instanceof IlvGrapher))
      return null;
    IlvGraphicEnumeration links = ((IlvGrapher) bag).getLinksTo(this);
    while (links.hasMoreElements())
    {
      IlvGraphic link = links.nextElement();
      if (link instanceof MessageLinkImage &&
          "createMessage".equals(((MessageLinkImage) link).getMessageSort()))
        return (MessageLinkImage) link;
    }
    return null;
  }

  /**
   * The topmost execution occurrence of the lifeline, or null when it has none.
   */
  public ExecutionOccurrenceShape getTopOccurrence()
  {
    ExecutionOccurrenceShape top = null;
    for (IlvGraphic g : nodes())
    {
      if (g instanceof ExecutionOccurrenceShape &&
          (top == null || g.boundingBox(null).y < top.boundingBox(null).y))
        top = (ExecutionOccurrenceShape) g;
    }
    return top;
  }

  /**
   * A new set of the lifeline's contents: its execution occurrences and the messages it holds,
   * without the header box, the line and the creation occurrence.
   */
  public Set<IlvGraphic> getLifelineObjects()
  {
    Set<IlvGraphic> objects = new HashSet<IlvGraphic>();
    IlvGraphicEnumeration e = getObjects(false);
    while (e.hasMoreElements())
    {
      IlvGraphic g = e.nextElement();
      if (g != m_header && g != m_line && g != m_creationOccurrence)
        objects.add(g);
    }
    return objects;
  }

  /**
   * A new set of the messages arriving at eo, wherever they are held.
   */
  public Set<MessageLinkImage> getMessagesTo(ExecutionOccurrenceShape eo)
  {
    return messages(getLinksTo(eo));
  }

  /**
   * A new set of the messages leaving eo, wherever they are held.
   */
  public Set<MessageLinkImage> getMessagesFrom(ExecutionOccurrenceShape eo)
  {
    return messages(getLinksFrom(eo));
  }

  /**
   * The link from child's parent occurrence to child, or null.
   */
  public IlvLinkImage getEOParentLink(ExecutionOccurrenceShape child)
  {
    ExecutionOccurrenceShape parent = child.getEOParent();
    if (parent == null)
      return null;
    IlvGraphicEnumeration links = getLinksTo(child);
    while (links.hasMoreElements())
    {
      IlvLinkImage link = (IlvLinkImage) links.nextElement();
      if (link.getFrom() == parent)
        return link;
    }
    return null;
  }

  /**
   * A new rect, in the lifeline's own coordinates (then through t), of the header box and the
   * creation occurrence under it.
   */
  public IlvRect getHeaderBoundingBox(IlvTransformer t)
  {
    IlvRect r = new IlvRect(m_header.boundingBox(null));
    if (m_creationOccurrence != null)
    {
      IlvRect eo = m_creationOccurrence.boundingBox(null);
      float bottom = Math.max(r.y + r.height, eo.y + eo.height);
      r.height = bottom - r.y;
    }
    if (t != null)
      t.apply(r);
    return r;
  }

  /**
   * The smallest size that still holds the header and every content around the line, with a margin
   * below.
   */
  public DimensionFloat getMinimumSize(DimensionFloat minimum)
  {
    IlvRect header = m_header.boundingBox(null);
    float line = m_line.getFrom().x;
    float width = MIN_WIDTH;
    float height = Math.max(MIN_HEIGHT, header.y + header.height + BOTTOM_MARGIN);
    for (IlvGraphic g : nodes())
    {
      if (g instanceof ExecutionOccurrenceShape)
      {
        IlvRect r = g.boundingBox(null);
        width = Math.max(width, 2 * Math.max(line - r.x, r.x + r.width - line));
        height = Math.max(height, r.y + r.height + BOTTOM_MARGIN);
      }
    }
    minimum.width = width;
    minimum.height = height;
    return minimum;
  }

  /**
   * Lays the lifeline out again: the header across the top, the line from the header down to the
   * bottom, the creation occurrence under the header, and the occurrences that no other
   * occurrence of the lifeline calls centred on the line, none above the header.
   */
  public void validateSubObjects()
  {
    float oldX = m_line.getFrom().x;
    layoutHeaderAndLine();
    IlvRect header = m_header.boundingBox(null);
    float x = boundingBox(null).width / 2;
    float top = header.y + header.height;

    for (IlvGraphic g : nodes())
    {
      if (g instanceof ExecutionOccurrenceShape)
      {
        // Nested occurrences keep their offset from the line; the others are centred on it.
        IlvRect r = g.boundingBox(null);
        float ex = ((ExecutionOccurrenceShape) g).getEOParent() == null ? x - r.width / 2
                                                                        : r.x + (x - oldX);
        float ey = g == m_creationOccurrence ? top : Math.max(r.y, top);
        if (r.x != ex || r.y != ey)
          g.move(ex, ey);
      }
    }
  }

  /**
   * Moves or resizes the lifeline; the header keeps the lifeline's width, the line reaches its
   * bottom and the occurrences stay on the line.
   */
  @Override
  public void applyTransform(IlvTransformer t)
  {
    super.applyTransform(t);
    if (m_line != null)
      validateSubObjects();
  }

  /**
   * Puts the header across the top and the line from the header's bottom to the lifeline's bottom,
   * centred.
   */
  private void layoutHeaderAndLine()
  {
    IlvRect bbox = boundingBox(null);
    IlvRect header = m_header.boundingBox(null);
    if (header.x != 0 || header.y != 0 || header.width != bbox.width)
      m_header.moveResize(new IlvRect(0, 0, bbox.width, header.height));
    header = m_header.boundingBox(null);

    float x = bbox.width / 2;
    float top = header.y + header.height;
    m_line.setFrom(new IlvPoint(x, top));
    m_line.setTo(new IlvPoint(x, Math.max(top, bbox.height)));
  }

  /**
   * The colour of the lifeline's occurrences other than the creation occurrence.
   */
  public Color getShapeSecondaryColor()
  {
    return m_secondaryColor;
  }

  public void setShapeSecondaryColor(Color color)
  {
    m_secondaryColor = color;
  }

  @Override
  public Color getShapeFillColor()
  {
    return m_header.getShapeFillColor();
  }

  @Override
  public void setShapeFillColor(Color color)
  {
    m_header.setShapeFillColor(color);
  }

  @Override
  public Color getShapeLineColor()
  {
    return m_header.getShapeLineColor();
  }

  @Override
  public void setShapeLineColor(Color color)
  {
    m_header.setShapeLineColor(color);
    m_line.setForeground(color);
  }

  @Override
  public Font getShapeFont()
  {
    return m_header.getShapeFont();
  }

  @Override
  public void setShapeFont(Font font)
  {
    m_header.setShapeFont(font);
  }

  @Override
  public Color getShapeFontColor()
  {
    return m_header.getShapeFontColor();
  }

  @Override
  public void setShapeFontColor(Color color)
  {
    m_header.setShapeFontColor(color);
  }

  @Override
  public State getResolutionState()
  {
    return m_state;
  }

  @Override
  public State setResolutionState(State state)
  {
    State oldState = m_state;
    m_state = state;
    return oldState;
  }

  @Override
  public IlvSelection makeSelection()
  {
    return new LifelineSelection(this);
  }

  private Set<IlvGraphic> nodes()
  {
    Set<IlvGraphic> nodes = new HashSet<IlvGraphic>();
    IlvGraphicEnumeration e = getObjects(false);
    while (e.hasMoreElements())
    {
      IlvGraphic g = e.nextElement();
      if (isNode(g))
        nodes.add(g);
    }
    return nodes;
  }

  private static Set<MessageLinkImage> messages(IlvGraphicEnumeration links)
  {
    Set<MessageLinkImage> messages = new HashSet<MessageLinkImage>();
    while (links.hasMoreElements())
    {
      IlvGraphic link = links.nextElement();
      if (link instanceof MessageLinkImage)
        messages.add((MessageLinkImage) link);
    }
    return messages;
  }
}
