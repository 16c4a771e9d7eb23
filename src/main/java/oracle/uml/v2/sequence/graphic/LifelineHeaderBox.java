/*
 * Builds a lifeline's header as a rounded outline holding a "header" box, which contains an
 * editable name text and an uneditable ":" classifier text. Visual-property setters look those
 * children up by name, so initHeaderBox must have run, as the constructor ensures, before any
 * setter is called. The outline's shape and path are exposed so other code can trace the header's
 * border.
 */
package oracle.uml.v2.sequence.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.linkconnector.IlvShapePath;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.PathIterator;

import oracle.diagram.framework.graphic.ContainerGraphic;
import oracle.diagram.framework.graphic.layout.Anchor;
import oracle.diagram.framework.graphic.layout.Fill;
import oracle.diagram.framework.graphic.layout.ListConstraint;
import oracle.diagram.framework.graphic.layout.ListLayout;
import oracle.diagram.framework.selection.SubSelectionManager;
import oracle.modeler.shape.graphic.GraduatedHeaderBox;
import oracle.modeler.shape.graphic.RoundedRectangleOutline;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.modeler.shape.preference.VisualProperty;

/**
 * LifelineHeaderBox is the representative class for the header portion of the Lifeline Shape.
 *
 */
public class LifelineHeaderBox    extends ContainerGraphic
                                  implements VisualProperty, IlvShapePath
{
  /**
   * Passed in order as the four margin arguments of the ListLayout.
   */
  private static final int[] MARGINS = { 1, 2, 2, 0 };
  
  private RoundedRectangleOutline m_outline;
  private Color m_fillColor = null;
  private Color m_lineColor = null;
  private Color m_fontColor = null;
  private Font m_font = null;
  
  /** Use this name for the SingleLineText contained within this lifeline header box */
  public final static String ATTACHED_CLASSIFIER_SHAPE = "AttachedClassifierShape";
  
  public LifelineHeaderBox(IlvRect rect)
  {
    setLayout(new ListLayout(MARGINS[0], MARGINS[1], MARGINS[2], MARGINS[3]));
    setTopLevel(true);

    // Neither the box nor its outline can be picked by sub-selection.
    SubSelectionManager.setSelectable(this,false);
    
    m_outline = new RoundedRectangleOutline(rect);
    // The corners are rounded with radius 8 and the border is 1 unit thick.
    m_outline.setRadius(8);
    m_outline.setFillOn(true);
    m_outline.setThickness(1f);
    addContent(m_outline);

    SubSelectionManager.setSelectable(m_outline,false);

    
    initHeaderBox();
  }

  private void initHeaderBox()
  {
    GraduatedHeaderBox header = new GraduatedHeaderBox();
    header.setName("header");
    
    // The name starts empty and is editable, while the classifier text is fixed at ":". Both are
    // marked ThumbnailHidden.
    SingleLineText nameShape = SingleLineText.createEditableSingleLineText("", false);
    header.addContent(nameShape, ListConstraint.create(Anchor.CENTER, Fill.NONE));
  
    nameShape.setName("name");
    nameShape.setProperty("ThumbnailHidden", Boolean.TRUE);

    SingleLineText classifierShape = SingleLineText.createUneditableSingleLineText(":");
    header.addContent(classifierShape, ListConstraint.create(Anchor.CENTER, Fill.NONE));

    classifierShape.setName(ATTACHED_CLASSIFIER_SHAPE);
    classifierShape.setProperty("ThumbnailHidden", Boolean.TRUE);

    // The header box is centred and stretched to the full width of this container.
    addContent(header, ListConstraint.create(Anchor.CENTER,Fill.HORIZONTAL));
  }

  @Override
  public Color getShapeFillColor()
  {
    return m_fillColor;
  }

  @Override
  public void setShapeFillColor(Color color)
  {
    m_fillColor = color;
    // The fill color goes to the header box, not to the rounded outline.
    GraduatedHeaderBox header = (GraduatedHeaderBox) this.getObject("header");
    header.setBackground(color);
  }

  @Override
  public Font getShapeFont()
  {
    return m_font;
  }

  @Override
  public void setShapeFont(Font font)
  {
    this.m_font = font;
    
    // Both texts get the same font; each lookup assumes initHeaderBox has added the named child.
    SingleLineText text = (SingleLineText) this.getObject(ATTACHED_CLASSIFIER_SHAPE);
    text.setFont(font);

    text = (SingleLineText) this.getObject("name");
    text.setFont(font);
  }  
  
  @Override
  public Color getShapeLineColor()
  {
    return m_lineColor;
  }

  @Override
  public void setShapeLineColor(Color color)
  {
    m_lineColor = color;
    // Every direct child gets the line color, which covers both the outline and the header box.
    for (IlvGraphic child : this.getChildren())
    {
      child.setForeground(color);
    }    
  }
  
  @Override
  public Color getShapeFontColor()
  {
    return m_fontColor;
  }

  @Override
  public void setShapeFontColor(Color color)
  {
    this.m_fontColor = color;
    SingleLineText text = (SingleLineText) this.getObject(ATTACHED_CLASSIFIER_SHAPE);
    text.setFontColor(color);

    text = (SingleLineText) this.getObject("name");
    text.setFontColor(color);
    
  }

  public PathIterator getShapePath(IlvTransformer t)
  {
    return m_outline.getShapePath(t);
  }

  public Shape getShape()
  {
    return m_outline.getShape();
  }
}
