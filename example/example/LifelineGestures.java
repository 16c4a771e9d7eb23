/*
 * Performs lifeline commands on a diagram the way a user would: palette clicks, drops, in-place
 * renames, handle drags, property dialogs and a row layout, plus a few that set up model or
 * project content directly. run dispatches on the first word, routes each gesture through Gestures
 * or the host's handlers, and prints the diagram afterwards except for properties, labels and
 * hover, which only report. Gestures that need a selection go through select first, which makes
 * both Diagram.selection and the grapher's selection hold the one graphic, so the IDE context
 * given to host handlers matches what is selected.
 */
package example;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.diagram.framework.dragdrop.DiagramDropTarget;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.palette.CreateNodePaletteItemHandler;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.ide.Context;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.palette2.PaletteItem;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.modeler.accessibility.GraphicDescriptorCreator;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.controller.AutoLayoutProvider.LayoutType;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.controller.edit.EditInlineHandler;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.explorer.StructureData;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.interactor.ModelerMoveInteractor;
import oracle.modeler.interactor.ShapeHighlighter;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.AutoLayoutSupport;
import oracle.modeler.shape.config.DefaultEditInlineHandler;
import oracle.modeler.shape.config.NodeFactory;
import oracle.modeler.mof.edit.interactor.FacilityObjectInPlaceEditorProvider;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.ide.addin.MOFNode;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.Lifeline;

/** The example's lifeline commands: each makes a user's gesture through the host's entry points. */
class LifelineGestures {
    private LifelineGestures() {
    }

    /** Runs the command if it is a lifeline command; false if it is not one. */
    static boolean run(Diagram d, Project project, String[] w) throws Exception {
        switch (w[0]) {
        case "lifeline":
            // lifeline X Y clicks the Lifeline tool at view point (X, Y); the handler is kept so
            // editing can then ask its node factory which text was opened for editing.
            PaletteItemHandler h = Gestures.handler(d, "Lifeline");
            Gestures.click(d, "Lifeline", new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]) });
            editing(d, h);
            break;
        case "lifeline-default":
            h = Gestures.handler(d, "Lifeline");
            // lifeline-default places a lifeline through the palette's default action, with no
            // point given.
            h.performDefaultAction(d.context, new PaletteItem());
            d.flush();
            editing(d, h);
            break;
        case "class":
            Transaction t = d.facility.startTransaction();
            // class NAME: the class is looked up by URI inside the diagram's package and the
            // transaction committed; package P and name C give mof:/P:uml:Package/C:uml:Class.
            t.findObject(new URI("mof:/" + Diagram.feature(d.pkg, "name") + ":uml:Package/" + w[1] + ":uml:Class"), true);
            t.commit();
            break;
        case "java":
            javaSource(project, w[1], w[2]);
            break;
        case "drop":
            // drop ITEM WORD NAME [line]: the third word is not read, and only a fifth word
            // exactly equal to line aims at the lifeline's line instead of its header.
            drop(d, project, w[1], d.find(w[3]), w.length > 4 && w[4].equals("line"));
            break;
        case "rename":
            String text = Gestures.join(w, 2);
            // rename NAME TEXT...: the rest is joined with spaces, and a literal "" stands for
            // typing an empty name.
            rename(d, d.find(w[1]), text.equals("\"\"") ? "" : text);
            break;
        case "selector":
            selector(d, d.find(w[1]), w[2]);
            break;
        case "properties":
            // properties, labels and hover only report, so they return before the diagram is
            // printed.
            properties(d, d.find(w[1]));
            return true;
        case "labels":
            labels(d, d.find(w[1]));
            return true;
        case "hover":
            hover(d, d.find(w[1]), w[2]);
            return true;
        case "move":
            // move NAME DX DY moves the graphic through the move interactor directly, without a
            // mouse drag, then runs mediation.
            ModelerMoveInteractor.move(Collections.singletonList(d.find(w[1])), Float.parseFloat(w[2]),
                                       Float.parseFloat(w[3]));
            d.flush();
            break;
        case "resize":
            resize(d, d.find(w[1]), Integer.parseInt(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
            break;
        case "layout":
            layout(d);
            break;
        default:
            return false;
        }
        d.print();
        return true;
    }

    /**
     * The handler must be a CreateNodePaletteItemHandler whose factory is a NodeFactory, else the
     * casts throw; the edit graphic is reported together with the graphic that holds it.
     */
    private static void editing(Diagram d, PaletteItemHandler h) {
        IlvGraphic text = ((NodeFactory) ((CreateNodePaletteItemHandler) h).getFactory()).getEditGraphic();
        d.out.println("Editing in place: " + (text == null ? "nothing" : "'" + text.getName() + "' text of "
                                                     + d.describe((IlvGraphic) text.getGraphicBag())));
    }

    /** A Java source file of the project: "package p; public <kind> Name {}". */
    private static void javaSource(Project project, String qualifiedName, String kind) throws Exception {
        // Splits at the last dot: a.b.Foo gives package a.b and type Foo, and a name without a dot
        // gets no package line.
        int dot = qualifiedName.lastIndexOf('.');
        String pkg = dot < 0 ? "" : "package " + qualifiedName.substring(0, dot) + ";\n";
        String name = qualifiedName.substring(dot + 1);
        String text = pkg + "public " + kind + " " + name + " {\n}\n";
        // The URL path comes from the dotted name, so a.b.Foo becomes
        // file:/project/src/a/b/Foo.java, which drop later matches by path suffix.
        project.add(new JavaSourceNode(new URL("file:/project/src/" + qualifiedName.replace('.', '/') + ".java"), text));
    }

    /** Drops a model element (by name) or a Java source (by qualified name) on a lifeline's header or line. */
    private static void drop(Diagram d, Project project, String item, IlvGraphic lifeline, boolean onLine) {
        // Java sources are matched first by path suffix, and if several match the last in project
        // order is kept; only when none matches is item taken as a model element name, and
        // findElement throws if that fails too.
        Element node = null;
        for (Element e : project.getElements()) {
            if (e instanceof JavaSourceNode && ((JavaSourceNode) e).getURL().getPath().endsWith(
                    "/" + item.replace('.', '/') + ".java")) {
                node = e;
            }
        }
        if (node == null) {
            node = new MOFNode(d.findElement(item));
        }
        // The dropped node travels as the selection of a newly built IDE context with the project
        // set, wrapped as a TransferableContext.
        Context context = new Context();
        context.setProject(project);
        context.setSelection(new Element[] { node });
        IlvRect r = lifeline.boundingBox(null);
        // The drop point is the horizontal centre, either half the height down for the line or 20
        // units below the top for the header: a lifeline at (100,0) sized 80x400 gets (140,20) or
        // (140,200).
        IlvPoint p = new IlvPoint(r.x + r.width / 2, r.y + (onLine ? r.height / 2 : 20));
        DiagramDropTargetDropEvent e =
            new DiagramDropTarget(d.context.getManagerView()).drop(p, new TransferableContext(context));
        d.flush();
        d.out.println("Drop " + (e.isDropSuccessful() ? "done" : "refused"));
    }

    /** Selects the lifeline, starts in-place editing of its default text and types text. */
    private static void rename(Diagram d, IlvGraphic g, String text) {
        // Selecting first matters because the grouper is built from the IDE context, whose
        // selection is the selection list.
        select(d, g);
        Context ctx = d.ideContext();
        GraphicGrouper grouper = ModelerController.createGrouper(ctx);
        EditInlineHandler h = ModelerConfig.getConfig(g).getExtension(EditInlineHandler.class);
        if (h == null || !h.canEditInline(ctx, grouper)) {
            d.out.println("No in-place editing here");
            return;
        }
        h.editInline(ctx, grouper);
        // The casts expect the default inline handler and the signature editor; commit's result is
        // reported as committed or refused, and mediation runs afterwards either way.
        FacilityObjectInPlaceEditorProvider.SignatureEditor editor =
            (FacilityObjectInPlaceEditorProvider.SignatureEditor) ((DefaultEditInlineHandler) h).getEditor();
        d.out.println("Editor shows '" + (editor.getText() == null ? "" : editor.getText()) + "'; typed '" + text + "': "
                      + (editor.commit(text) ? "committed" : "refused"));
        d.flush();
    }

    /** Sets the lifeline's selector to a literal string, outside the diagram. */
    private static void selector(Diagram d, IlvGraphic g, String value) throws Exception {
        // In one transaction a new LiteralString holding value becomes the lifeline element's
        // selector, edited through its transaction object; flush then runs the mediation.
        Transaction t = d.facility.startTransaction();
        TransactionObject spec = t.createInstance(CMOFClass.forName("uml:LiteralString"));
        spec.set(CMOFClass.forName("uml:LiteralString").findProperty("value"), value);
        t.getTransactionObject(d.element(g)).set(Lifeline.SELECTOR, spec);
        t.commit();
        d.flush();
    }

    /** Opens the lifeline's properties as the Properties gesture does. */
    private static void properties(Diagram d, IlvGraphic g) {
        select(d, g);
        Context ctx = d.ideContext();
        GraphicGrouper grouper = ModelerController.createGrouper(ctx);
        EditPropertiesHandler h = ModelerConfig.getConfig(g).getExtension(EditPropertiesHandler.class);
        if (h == null || !h.canEditProperties(ctx, grouper)) {
            d.out.println("No properties to edit here");
            return;
        }
        h.editProperties(ctx, grouper);
        d.flush();
    }

    /** The structure-pane entry and the accessible description of the lifeline, its header and its line. */
    private static void labels(Diagram d, IlvGraphic lifeline) {
        // Reports three graphics in turn, the lifeline and its children named LifelineShape.HEADER
        // and LifelineShape.LINE; a missing config or extension prints none for that part.
        for (IlvGraphic g : new IlvGraphic[] { lifeline, ((IlvManager) lifeline).getObject("LifelineShape.HEADER"),
                                               ((IlvManager) lifeline).getObject("LifelineShape.LINE") }) {
            ModelerConfig c = ModelerConfig.getConfig(g);
            StructureDataCreator sdc = c == null ? null : c.getExtension(StructureDataCreator.class);
            GraphicDescriptorCreator gdc = c == null ? null : c.getExtension(GraphicDescriptorCreator.class);
            StructureData sd = sdc == null ? null
                : sdc.createStructureData(d.ideContext(), ElementReferenceManager.getElementReference(g), g, null);
            d.out.println(g.getClass().getSimpleName() + ": structure "
                          + (sd == null ? "none" : "'" + sd.getLabel() + "'" + (sd.getIcon() != null ? " with icon" : ""))
                          + ", description " + (gdc == null ? "none" : "'" + gdc.createDescriptor(d.ideContext(), g).getLabel() + "'"));
        }
    }

    /** Hovers the header or the line: the highlighter's outline. */
    private static void hover(Diagram d, IlvGraphic lifeline, String part) {
        // Any part word other than line means the header; the highlight is switched on only to
        // read its bounds, then switched off again.
        IlvGraphic g = ((IlvManager) lifeline).getObject(part.equals("line") ? "LifelineShape.LINE" : "LifelineShape.HEADER");
        ShapeHighlighter sh = (ShapeHighlighter) d.context.getPlugin(ShapeHighlighter.class);
        sh.highlightGraphic(g, true);
        IlvRect r = sh.getHighlightingBounds(g);
        d.out.println("Highlight outline: " + (r == null ? "none" : Diagram.rect(r)));
        sh.unhighlightGraphic(g, true);
    }

    /** Drags one of the selected lifeline's handles (0-2 top, 3-4 sides, 5-7 bottom) by dx, dy. */
    private static void resize(Diagram d, IlvGraphic g, int handle, float dx, float dy) {
        // Handles sit on a 3x3 grid of the box's left, centre and right by top, middle and bottom,
        // without the centre point; at maps a handle number to its column and row, so for box
        // (10,20) sized 100x60 handle 7 is (110,80) and handle 3 is (10,50); numbers outside 0 to
        // 7 throw ArrayIndexOutOfBoundsException.
        IlvRect r = g.boundingBox(null);
        float[] xs = { r.x, r.x + r.width / 2, r.x + r.width };
        float[] ys = { r.y, r.y + r.height / 2, r.y + r.height };
        int[][] at = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 0, 1 }, { 2, 1 }, { 0, 2 }, { 1, 2 }, { 2, 2 } };
        Gestures.dragHandle(d, g, xs[at[handle][0]], ys[at[handle][1]], dx, dy);
    }

    /**
     * The host's row layout: the graphics that their config's auto-layout support takes are placed
     * left to right in their current order, 40 apart, each moving only as far as it may.
     */
    private static void layout(Diagram d) {
        // Only top-level graphics are collected, and only those whose config's auto-layout support
        // accepts them for a row layout.
        List<IlvGraphic> row = new ArrayList<IlvGraphic>();
        for (IlvGraphic g : Diagram.top(d.grapher())) {
            ModelerConfig c = ModelerConfig.getConfig(g);
            AutoLayoutSupport s = c == null ? null : c.getExtension(AutoLayoutSupport.class);
            if (s != null && s.shouldAutoLayoutGraphic(g, LayoutType.ROW)) {
                row.add(g);
            }
        }
        // Sorting by current left edge keeps the left-to-right order through the layout.
        Collections.sort(row, new Comparator<IlvGraphic>() {
            public int compare(IlvGraphic a, IlvGraphic b) {
                return Float.compare(a.boundingBox(null).x, b.boundingBox(null).x);
            }
        });
        // The first graphic's position sets the row's start x and the shared top y, so it moves by
        // zero; an empty row leaves both at 0 and moves nothing.
        float x = row.isEmpty() ? 0 : row.get(0).boundingBox(null).x;
        float y = row.isEmpty() ? 0 : row.get(0).boundingBox(null).y;
        for (IlvGraphic g : row) {
            AutoLayoutSupport s = ModelerConfig.getConfig(g).getExtension(AutoLayoutSupport.class);
            IlvRect r = g.boundingBox(null);
            // An axis the support forbids keeps its offset of zero: a graphic at y 50 in a row at
            // y 30 moves by -20 only where canTranslateY agrees.
            float dx = s.canTranslateX(g, LayoutType.ROW) ? x - r.x : 0;
            float dy = s.canTranslateY(g, LayoutType.ROW) ? y - r.y : 0;
            if (dx != 0 || dy != 0) {
                ModelerMoveInteractor.move(Collections.singletonList(g), dx, dy);
            }
            // The next slot starts 40 past where this graphic's right edge ended up: widths of 100
            // at x 0 and 300 give the second graphic a target x of 140, so it moves by -160.
            x = r.x + dx + r.width + 40;
        }
        d.flush();
    }

    /**
     * Clears the selection list and fills it with g, then deselects everything in the grapher and
     * selects g in its own manager, so both records of the selection hold just g.
     */
    static void select(Diagram d, IlvGraphic g) {
        d.selection.clear();
        d.selection.add(g);
        IlvManager mgr = (IlvManager) g.getGraphicBag();
        d.grapher().deSelectAll(true, false);
        mgr.setSelected(g, true, false);
    }
}
