// Stand-in for the host's modeler one-line text graphic (its size follows the text and font).
package oracle.modeler.shape.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class SingleLineText extends IlvGraphic {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private String label;
    private Font font;
    private float x;
    private float y;

    private SingleLineText(String label, boolean bold) {
        this.label = label;
        this.font = new Font(Font.DIALOG, bold ? Font.BOLD : Font.PLAIN, 12);
    }

    /** An editable text; bold selects a bold font. */
    public static SingleLineText createEditableSingleLineText(String label, boolean bold) {
        return new SingleLineText(label, bold);
    }

    public static SingleLineText createUneditableSingleLineText(String label) {
        return new SingleLineText(label, false);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    /** Text is not painted here, so its colour is not kept. */
    public void setFontColor(Color color) {
    }

    public IlvRect boundingBox(IlvTransformer t) {
        Rectangle2D b = font.getStringBounds(label == null ? "" : label, FRC);
        float h = font.getLineMetrics("Mg", FRC).getHeight();
        IlvRect r = new IlvRect(x, y, (float) b.getWidth(), h);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    /** The size of a text follows its label and font; only its position changes. */
    @Override
    public void resize(float width, float height) {
    }

    public void applyTransform(IlvTransformer t) {
        IlvRect r = boundingBox(t);
        x = r.x;
        y = r.y;
    }

    public void draw(Graphics dst, IlvTransformer t) {
        // Painting is not rebuilt.
    }
}
