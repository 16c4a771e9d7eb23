// Stand-in for the host's IDE context (where an action happens: the view, the project, the selection).
package oracle.ide;

import ilog.views.IlvGraphic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.view.View;

public class Context {
    private DiagramContext diagram;
    private View view;
    private Project project;
    private Element[] selection = new Element[0];
    private final List<IlvGraphic> graphics = new ArrayList<IlvGraphic>();
    private final List<IlvGraphic> subGraphics = new ArrayList<IlvGraphic>();

    /** Host side: an empty context (no view, project or selection). */
    public Context() {
    }

    /**
     * Host side: the context of a diagram editor whose selected graphics are the given ones; the
     * view shows the diagram's manager view.
     */
    public Context(DiagramContext diagram, Collection<? extends IlvGraphic> selectedGraphics) {
        this(diagram, selectedGraphics, null);
    }

    /** Host side: as above, with the graphics selected inside selected graphics (sub-selection). */
    public Context(DiagramContext diagram, Collection<? extends IlvGraphic> selectedGraphics,
                   Collection<? extends IlvGraphic> subSelectedGraphics) {
        this.diagram = diagram;
        this.view = new View(diagram == null ? null : diagram.getManagerView());
        if (selectedGraphics != null) {
            graphics.addAll(selectedGraphics);
        }
        if (subSelectedGraphics != null) {
            subGraphics.addAll(subSelectedGraphics);
        }
    }

    public View getView() {
        return view;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /** The selected IDE elements (e.g. nodes of a navigator). */
    public Element[] getSelection() {
        return selection.clone();
    }

    public void setSelection(Element[] selection) {
        this.selection = selection == null ? new Element[0] : selection.clone();
    }

    /** Host side: the diagram this context is about, or null. */
    public DiagramContext getDiagramContext() {
        return diagram;
    }

    /** Host side: the graphics selected in the diagram, in selection order. */
    public List<IlvGraphic> getSelectedGraphics() {
        return Collections.unmodifiableList(graphics);
    }

    /** Host side: the graphics selected inside selected graphics. */
    public List<IlvGraphic> getSubSelectedGraphics() {
        return Collections.unmodifiableList(subGraphics);
    }
}
