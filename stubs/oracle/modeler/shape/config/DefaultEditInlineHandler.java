// Stand-in for the host's in-place editing of a selected shape's default text.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import java.util.Collection;

import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.interaction.InPlaceEditor;
import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.controller.edit.EditInlineHandler;
import oracle.modeler.shape.edit.InPlaceEditorProvider;

public class DefaultEditInlineHandler implements EditInlineHandler {
    private InPlaceEditor _editor;

    public DefaultEditInlineHandler() {
    }

    /** True for exactly one selected graphic of this handler that has a default text. */
    public boolean canEditInline(Context context, GraphicGrouper grouper) {
        return target(grouper) != null;
    }

    /** Opens the editor of the config's InPlaceEditorProvider on the default text (see getEditor()). */
    public void editInline(Context context, GraphicGrouper grouper) {
        IlvGraphic main = target(grouper);
        _editor = null;
        if (main == null) {
            return;
        }
        ModelerConfig config = ModelerConfig.getConfig(main);
        InPlaceEditorProvider p = config == null ? null : config.getExtension(InPlaceEditorProvider.class);
        if (p != null) {
            InPlaceEditContext ctx = new InPlaceEditContext(main, getDefaultSubObject(main));
            _editor = p.getInPlaceEditorForGraphic(null, ctx);
        }
    }

    /** Host side: the editor opened by the last editInline, or null. */
    public InPlaceEditor getEditor() {
        return _editor;
    }

    /** The text of the main graphic to edit, or null. */
    protected IlvGraphic getDefaultSubObject(IlvGraphic mainObject) {
        return null;
    }

    private IlvGraphic target(GraphicGrouper grouper) {
        Collection<IlvGraphic> gs = grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.MAIN_SELECTION);
        if (gs.size() != 1) {
            return null;
        }
        IlvGraphic g = gs.iterator().next();
        return getDefaultSubObject(g) == null ? null : g;
    }
}
