// Stand-in for the host's modeler Delete command over the selected graphics.
package oracle.modeler.controller.delete;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReferenceManager;

public final class DeleteController {
    private static boolean confirmAnswer = true;
    private static final Set<String> untickedAnswer = new HashSet<String>();

    /** Host side: the answer of the next confirmation dialogs: OK or Cancel, and the rows to untick. */
    public static void setConfirmationAnswer(boolean ok, Collection<String> untickedNames) {
        confirmAnswer = ok;
        untickedAnswer.clear();
        if (untickedNames != null) {
            untickedAnswer.addAll(untickedNames);
        }
    }

    /**
     * Host entry: deletes the context's selected graphics. Each config's GraphicDeleteHandler sorts
     * them into semantic and diagram deletes (a config without one: a graphic with an element
     * reference is semantic). Semantic deletes run per SemanticDeleteHandler (the default one when a
     * config has none): its confirmation rows are printed and answered (Cancel skips that batch),
     * then doIt. Diagram-only deletes are removed last. Returns the failures reported by doIt.
     */
    public static List<BatchHandler.ActionException> deleteSelection(Context context) {
        List<BatchHandler.ActionException> failures = new ArrayList<BatchHandler.ActionException>();
        GraphicGrouper grouper = ModelerController.createGrouper(context);
        ModelerContext mc = ModelerContext.getContext(context.getDiagramContext());
        Set<IlvGraphic> semantic = new LinkedHashSet<IlvGraphic>();
        Set<IlvGraphic> diagram = new LinkedHashSet<IlvGraphic>();
        Set<GraphicDeleteHandler> asked = new HashSet<GraphicDeleteHandler>();
        for (IlvGraphic g : context.getSelectedGraphics()) {
            ModelerConfig config = ModelerConfig.getConfig(g);
            GraphicDeleteHandler h = config == null ? null
                : (GraphicDeleteHandler) config.getExtension(GraphicDeleteHandler.class);
            if (h == null) {
                (ElementReferenceManager.getElementReference(g) != null ? semantic : diagram).add(g);
            } else if (asked.add(h)) {
                h.findDeletables(grouper, semantic, diagram);
            }
        }
        diagram.removeAll(semantic);

        Map<SemanticDeleteHandler, List<IlvGraphic>> groups =
            new LinkedHashMap<SemanticDeleteHandler, List<IlvGraphic>>();
        SemanticDeleteHandler fallback = new DefaultSemanticDeleteHandler();
        for (IlvGraphic g : semantic) {
            ModelerConfig config = ModelerConfig.getConfig(g);
            SemanticDeleteHandler h = config == null ? null
                : (SemanticDeleteHandler) config.getExtension(SemanticDeleteHandler.class);
            h = h == null ? fallback : h;
            if (!groups.containsKey(h)) {
                groups.put(h, new ArrayList<IlvGraphic>());
            }
            groups.get(h).add(g);
        }
        for (Map.Entry<SemanticDeleteHandler, List<IlvGraphic>> e : groups.entrySet()) {
            // graphics removed by an earlier batch (their elements are gone) are skipped
            List<IlvGraphic> still = new ArrayList<IlvGraphic>();
            for (IlvGraphic g : e.getValue()) {
                if (g.getGraphicBag() != null) {
                    still.add(g);
                }
            }
            if (still.isEmpty()) {
                continue;
            }
            BatchHandler batch = e.getKey().batchSemanticDelete(mc, still);
            if (batch != null && confirm(batch)) {
                failures.addAll(batch.doIt());
            }
        }
        if (!diagram.isEmpty()) {
            ((ModelerGraphicBridge) mc.getExtension(ModelerGraphicBridge.class)).removeGraphics(diagram);
        }
        return failures;
    }

    /** The confirmation dialog: prints the rows, applies the host's answer; true on OK. */
    private static boolean confirm(BatchHandler batch) {
        Collection<? extends BatchHandler.SelectedObject<?>> rows = batch.getSelectedObjects();
        if (rows == null || rows.isEmpty()) {
            return true;
        }
        System.out.println("[dialog] Confirm Delete: the following elements will be deleted:");
        for (BatchHandler.SelectedObject<?> row : rows) {
            if (untickedAnswer.contains(row.getName())) {
                row.setSelected(false);
            }
            System.out.println("  [" + (row.isSelected() ? "x" : " ") + "] " + row.getName());
        }
        System.out.println("[dialog] answer: " + (confirmAnswer ? "OK" : "Cancel"));
        return confirmAnswer;
    }
}
