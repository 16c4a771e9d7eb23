/*
 * Limits automatic layout to lifeline shapes in ROW layouts: only those are laid out and moved
 * horizontally, and no graphic is ever moved vertically.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;

import oracle.modeler.controller.AutoLayoutProvider.LayoutType;
import oracle.modeler.shape.config.AutoLayoutSupport;
import oracle.uml.v2.sequence.graphic.LifelineShape;

public class SequenceAutoLayoutSupport
  implements AutoLayoutSupport {
  public SequenceAutoLayoutSupport() {
    super();
  }

    public boolean shouldAutoLayoutGraphic(IlvGraphic g,
                                           LayoutType layoutType) {
        // Any other graphic, or any layout type other than ROW, including null, gives false.
        return (g instanceof LifelineShape) ?
               LayoutType.ROW.equals(layoutType) : false;
    }
    public boolean canTranslateX(IlvGraphic g, LayoutType layoutType) {
        return (g instanceof LifelineShape) &&
                LayoutType.ROW.equals(layoutType);
    }
    public boolean canTranslateY(IlvGraphic g, LayoutType layoutType) {
        return false;
    }
}
