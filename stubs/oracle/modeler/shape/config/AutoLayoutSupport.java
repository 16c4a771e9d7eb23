// Stand-in for the host's per-config say in automatic layout.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import oracle.modeler.controller.AutoLayoutProvider.LayoutType;

public interface AutoLayoutSupport {
    boolean shouldAutoLayoutGraphic(IlvGraphic g, LayoutType layoutType);

    boolean canTranslateX(IlvGraphic g, LayoutType layoutType);

    boolean canTranslateY(IlvGraphic g, LayoutType layoutType);
}
