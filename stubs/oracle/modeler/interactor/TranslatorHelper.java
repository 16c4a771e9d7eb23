// Stand-in for the host's modeler extension that translates moved graphics and finishes the move.
package oracle.modeler.interactor;

import ilog.views.IlvGraphic;

import java.util.Set;

public interface TranslatorHelper {
    void getAffectedGraphics(Set<IlvGraphic> allMovingGraphicsSet, Set<IlvGraphic> affected);

    boolean canTranslateGraphic(IlvGraphic g);

    void translateGraphic(IlvGraphic graphic, Set<IlvGraphic> allMovingGraphics, float dx, float dy);

    void translationComplete(IlvGraphic g, Set<IlvGraphic> allMovingGraphics);
}
