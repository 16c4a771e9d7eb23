// Stand-in for the host's modeler link that carries named text labels.
package oracle.modeler.shape.graphic;

import ilog.views.IlvApplyObject;
import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.graphic.linkpolicy.IlvPolicyAwareLinkImage;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.diagram.framework.link.RenderedGlyph;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.modeler.shape.preference.VisualProperty;

/** Labels are in the same coordinates as the link's points. */
public class LabelledLinkImage extends IlvLinkImage
    implements IlvPolicyAwareLinkImage, IlvGraphicBag, VisualProperty {

    /** Where on the link a label is placed. */
    public enum Anchor {
        CENTER
    }

    private static final class Label {
        final IlvGraphic graphic;
        final IlvPoint offset;

        Label(IlvGraphic graphic, IlvPoint offset) {
            this.graphic = graphic;
            this.offset = offset;
        }
    }

    private final Map<String, Label> labels = new LinkedHashMap<String, Label>();
    private RenderedGlyph destinationGlyph;
    private float[] lineStyle;
    private Color fillColor;
    private Color lineColor = Color.black;
    private Font font;
    private Color fontColor = Color.black;

    public LabelledLinkImage(IlvGraphic from, IlvGraphic to, IlvPoint[] intermediatePoints) {
        super(from, to);
        if (intermediatePoints != null) {
            setIntermediateLinkPoints(intermediatePoints, 0, intermediatePoints.length);
        }
    }

    // ---- labels ----

    /** Creates (or replaces) the editable text label name, placed at the link's centre moved by offset on the next layoutLabels. */
    public IlvGraphic createLabel(String name, Anchor anchor, IlvPoint offset) {
        IlvGraphic old = getLabel(name);
        if (old != null) {
            removeObject(old, false);
        }
        SingleLineText text = SingleLineText.createEditableSingleLineText("", false);
        text.setName(name);
        text.setFont(font);
        text.setGraphicBag(this);
        labels.put(name, new Label(text, new IlvPoint(offset)));
        return text;
    }

    public IlvGraphic getLabel(String name) {
        Label l = labels.get(name);
        return l == null ? null : l.graphic;
    }

    /** Places each label centred above its anchor point on the link, moved by its offset. */
    public void layoutLabels() {
        if (getFrom() == null || getTo() == null) {
            return;
        }
        IlvPoint[] pts = getLinkPoints(null);
        int mid = pts.length / 2;
        IlvPoint a = pts[mid - 1];
        IlvPoint b = pts[mid];
        float cx = (a.x + b.x) / 2;
        float cy = (a.y + b.y) / 2;
        for (Label l : labels.values()) {
            IlvRect r = l.graphic.boundingBox(null);
            l.graphic.move(cx - r.width / 2 + l.offset.x, cy - r.height + l.offset.y);
        }
    }

    // ---- bag of labels ----

    public void removeObject(IlvGraphic g, boolean redraw) {
        for (Map.Entry<String, Label> e : labels.entrySet()) {
            if (e.getValue().graphic == g) {
                labels.remove(e.getKey());
                g.setGraphicBag(null);
                return;
            }
        }
    }

    public IlvGraphic getObject(String name) {
        return getLabel(name);
    }

    public void applyToObject(IlvGraphic g, IlvApplyObject f, Object arg, boolean redraw) {
        f.apply(g, arg);
    }

    public void reshapeObject(IlvGraphic g, IlvRect rect, boolean redraw) {
        g.moveResize(rect);
    }

    // ---- link options ----

    /** No gesture of this stand-in inserts points or applies a link-shape policy: both options are taken and kept nowhere. */
    public void setAllowPointInsertion(boolean allow) {
    }

    public void setPolicyEnabled(boolean enabled) {
    }

    public RenderedGlyph getDestinationGlyph() {
        return destinationGlyph;
    }

    public void setDestinationGlyph(RenderedGlyph glyph) {
        destinationGlyph = glyph;
    }

    /** Dash lengths, or null for a solid line. */
    public float[] getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(float[] style) {
        lineStyle = style == null ? null : style.clone();
    }

    // ---- visual properties ----

    public Color getShapeFillColor() {
        return fillColor;
    }

    public void setShapeFillColor(Color color) {
        fillColor = color;
    }

    public Color getShapeLineColor() {
        return lineColor;
    }

    public void setShapeLineColor(Color color) {
        lineColor = color;
    }

    public Font getShapeFont() {
        return font;
    }

    public void setShapeFont(Font font) {
        this.font = font;
        for (Label l : labels.values()) {
            if (l.graphic instanceof SingleLineText) {
                ((SingleLineText) l.graphic).setFont(font);
            }
        }
    }

    public Color getShapeFontColor() {
        return fontColor;
    }

    public void setShapeFontColor(Color color) {
        fontColor = color;
    }

    // ---- selection and interaction ----

    @Override
    public IlvSelection makeSelection() {
        return new Selection(this);
    }

    /** The selection of a link: one handle on each of its points. */
    public static class Selection extends IlvDrawSelection {
        public Selection(IlvPolyPointsInterface link) {
            super((IlvGraphic) link);
        }

        /** The style of the handles drawn on the link's points: all handles look alike here. */
        public void setHandlesShape(int shape) {
        }

        @Override
        public int getHandlesCardinal() {
            return ((IlvPolyPointsInterface) getObject()).getPointsCardinal();
        }

        @Override
        public IlvPoint getHandle(int index, IlvTransformer t) {
            return ((IlvPolyPointsInterface) getObject()).getPointAt(index, t);
        }
    }

    /** Lets the user drag a label of the link (on the link or on its selection). */
    public static class LabelBoxInteractor extends IlvObjectInteractor {
        private Label dragged;
        private IlvPoint last;

        public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
            IlvGraphic target = obj instanceof IlvSelection ? ((IlvSelection) obj).getObject() : obj;
            if (!(target instanceof LabelledLinkImage) || !(event instanceof MouseEvent)) {
                return false;
            }
            LabelledLinkImage link = (LabelledLinkImage) target;
            MouseEvent me = (MouseEvent) event;
            IlvPoint p = new IlvPoint(me.getX(), me.getY());
            IlvManager mgr = ManagerUtil.getManager(link);
            IlvTransformer t = mgr != null ? mgr.getTopLevelTransformer() : new IlvTransformer();
            if (context != null && context.getTransformer() != null) {
                t.compose(context.getTransformer());
            }
            t.inverse(p);
            switch (me.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                for (Label l : link.labels.values()) {
                    if (l.graphic.boundingBox(null).contains(p)) {
                        dragged = l;
                        last = p;
                        return true;
                    }
                }
                return false;
            case MouseEvent.MOUSE_DRAGGED:
            case MouseEvent.MOUSE_RELEASED:
                if (dragged == null) {
                    return false;
                }
                dragged.offset.x += p.x - last.x;
                dragged.offset.y += p.y - last.y;
                last = p;
                link.layoutLabels();
                if (me.getID() == MouseEvent.MOUSE_RELEASED) {
                    dragged = null;
                }
                return true;
            default:
                return false;
            }
        }
    }
}
