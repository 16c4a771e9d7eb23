/*
 * Carries out context-menu actions, dialog answers, deletion and an execution-occurrence resize on
 * a diagram the way a user would, then prints the diagram through Diagram.print. run dispatches on
 * the command's first word. runAction finds a menu item by walking the config tree and its menu
 * trees, runs the item's action on its own thread group and waits for all of its work, while
 * answer only presets what the next chooser or delete dialog replies. After an action or a delete,
 * keepSelected prunes Diagram.selection so it stays in step with what the managers mark selected.
 * registerChooserTypes adds recognizers that fill the chooser with model elements or project Java
 * types, each row a Choice that transfers an element reference.
 */
package example;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import oracle.bm.browse.ModelBrowser;
import oracle.bm.browse.SelectableTypeRecognizer;
import oracle.bm.browse.SelectableTypeRecognizerRegistry;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.util.Flavors;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.BatchHandler;
import oracle.modeler.controller.core.MenuExtension;
import oracle.modeler.controller.delete.DeleteController;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;

/**
 * The example's context-menu, dialog-answer and delete commands: each makes a user's gesture
 * through the host's entry points on the current selection.
 */
class ActionGestures {
    /** What the host registers at start: the chooser's trees of model classifiers and of Java types. */
    static void registerChooserTypes() {
        SelectableTypeRecognizerRegistry registry = SelectableTypeRecognizerRegistry.getInstance();
        // One ClassifierRecognizer serves every requested metaclass, while Java types get one
        // recognizer per kind key, since a JavaTypeRecognizer answers only a request whose types
        // include its own key.
        registry.registerRecognizer(new ClassifierRecognizer());
        registry.registerRecognizer(new JavaTypeRecognizer("JIDC", "Java classes"));
        registry.registerRecognizer(new JavaTypeRecognizer("JIDI", "Java interfaces"));
        registry.registerRecognizer(new JavaTypeRecognizer("JIDE", "Java enums"));
    }

    private ActionGestures() {
    }

    /** Runs the command if it is one of these; false if it is not. */
    static boolean run(Diagram d, Project project, String[] w) throws Exception {
        // w is the command split into words and w[0] its name; each case reads its arguments by
        // fixed index, so a command with too few words ends in an ArrayIndexOutOfBoundsException
        // to the caller.
        switch (w[0]) {
        case "run":
            // When the entry is missing, not offered or disabled, runAction has already printed
            // why, so the command counts as handled but the diagram is not printed.
            if (!runAction(d, Gestures.join(w, 1))) {
                return true;
            }
            break;
        case "answer":
            // Setting an answer changes nothing in the model yet, so the diagram is not printed.
            answer(d, w);
            return true;
        case "delete":
            delete(d);
            break;
        case "resize-eo":
            // resize-eo NAME DY: the graphic is found by name and its bottom handle dragged DY
            // view units; a DY that is not a number throws NumberFormatException.
            resizeBottom(d, d.find(w[1]), Float.parseFloat(w[2]));
            break;
        default:
            return false;
        }
        // Reached after a run that was carried out, a delete and a resize, so each of these ends
        // by showing the model and the graphics as they now stand.
        d.print();
        return true;
    }

    /**
     * Right-clicks the selection and chooses the context-menu entry with that label (as the menu
     * shows it now, "..." optional) or command name; waits for any work the action left running.
     */
    private static boolean runAction(Diagram d, String name) throws Exception {
        // The IDE context carries the diagram context and the selection list, so the menu entries
        // are checked against what is selected now.
        final Context context = d.ideContext();
        final ModularControllerPlugin plugin =
            (ModularControllerPlugin) d.context.getPlugin(ModularControllerPlugin.class);
        final MenuExtension.MenuItem item = findItem(d.context.getRootConfig(), plugin, context, name);
        if (item == null) {
            d.out.println("The context menu has no entry " + name);
            return false;
        }
        // update is asked again on the found entry, and a false is reported as not offered;
        // isEnabled is read only after update has refreshed the action for this context.
        if (!plugin.update(item.getAction(), context)) {
            d.out.println(item.getLabel() + " is not offered here");
            return false;
        }
        if (!item.getAction().isEnabled()) {
            d.out.println(item.getLabel() + " is disabled here");
            return false;
        }
        d.out.println("Chose " + item.getLabel());
        // The action runs on its own thread group, so that threads it starts can be waited for.
        ThreadGroup group = new ThreadGroup("action");
        // A one-slot array lets the anonymous Runnable hand a RuntimeException back to this
        // thread; checked exceptions cannot leave handleEvent here, and Errors end the action
        // thread instead.
        final RuntimeException[] failure = new RuntimeException[1];
        Thread t = new Thread(group, new Runnable() {
            public void run() {
                try {
                    plugin.handleEvent(item.getAction(), context);
                } catch (RuntimeException e) {
                    failure[0] = e;
                }
            }
        });
        t.start();
        // Joining first lets the action itself finish before the threads it started are collected.
        t.join();
        // activeCount is only an estimate, so the array gets a spare slot; enumerate also takes
        // threads of subgroups and returns how many it filled, and each of those is joined.
        Thread[] left = new Thread[group.activeCount() + 1];
        for (int i = group.enumerate(left) - 1; i >= 0; i--) {
            left[i].join();
        }
        // invokeAndWait posts an empty task and blocks until the event thread reaches it, so every
        // event the action queued before has run by then; it must not be called from the event
        // thread itself.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // what the action queued for the event thread has run
            }
        });
        // The action's failure is rethrown only once its threads and queued events are done, so no
        // work of the action is still running when the caller sees it.
        if (failure[0] != null) {
            throw failure[0];
        }
        // Mediation runs as after any gesture, and only then is the selection pruned of graphics
        // their manager no longer marks selected.
        d.flush();
        keepSelected(d);
        return true;
    }

    /**
     * Depth-first over the config tree: the config's own menu tree first, then each child config
     * in order, and the first match wins, so an earlier config shadows a later entry with the same
     * label; a config whose getExtension returns null is skipped.
     */
    private static MenuExtension.MenuItem findItem(ModelerConfig c, ModularControllerPlugin plugin, Context context,
                                                  String name) {
        MenuExtension me = c.getExtension(MenuExtension.class, false);
        if (me != null) {
            MenuExtension.MenuItem found = findItem(me.getMenuTree(), plugin, context, name);
            if (found != null) {
                return found;
            }
        }
        for (ModelerConfig child : c.getChildren()) {
            MenuExtension.MenuItem found = findItem(child, plugin, context, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Submenus are searched in place and never match by their own label; only leaf entries are
     * compared.
     */
    private static MenuExtension.MenuItem findItem(List<MenuExtension.MenuItem> items, ModularControllerPlugin plugin,
                                                  Context context, String name) {
        for (MenuExtension.MenuItem item : items) {
            if (item.isSubmenu()) {
                MenuExtension.MenuItem found = findItem(item.getChildren(), plugin, context, name);
                if (found != null) {
                    return found;
                }
                continue;
            }
            // Refreshing the action here makes the compared label the one the menu would show in
            // this context; entries after a match are not refreshed.
            plugin.update(item.getAction(), context);
            String label = item.getLabel();
            String command = item.getAction().getCommand();
            // For label "Rename..." and command "a.b.RenameAction", the names "rename...",
            // "Rename" and "RenameAction" all match, case ignored; the command part is what
            // follows the last dot, or the whole command when it has none, since lastIndexOf then
            // gives -1.
            if (name.equalsIgnoreCase(label) || name.equalsIgnoreCase(label.replace("...", ""))
                || name.equalsIgnoreCase(command.substring(command.lastIndexOf('.') + 1))) {
                return item;
            }
        }
        return null;
    }

    /** answer chooser NAME|Cancel; answer delete OK|Cancel [untick NAME...]: the next dialogs' answers. */
    private static void answer(Diagram d, String[] w) {
        // w[1] picks the dialog and w[2] the answer; anything else only prints the usage and
        // presets nothing.
        if (w.length < 3 || !(w[1].equals("chooser") || w[1].equals("delete"))) {
            d.out.println("Use: answer chooser NAME|Cancel, or answer delete OK|Cancel [untick NAME...]");
        } else if (w[1].equals("chooser")) {
            // Any word but Cancel, in any case, makes the chooser answer the rest of the command
            // joined with spaces, so "answer chooser My Class" presets "My Class"; null stands for
            // cancelling.
            String label = w[2].equalsIgnoreCase("Cancel") ? null : Gestures.join(w, 2);
            ModelBrowser.setAnswer(label);
            d.out.println("The chooser will " + (label == null ? "be cancelled" : "choose " + label));
        } else {
            boolean ok = !w[2].equalsIgnoreCase("Cancel");
            // Names are taken only when the fourth word is exactly untick and at least one name
            // follows: "answer delete OK untick A B" unticks [A, B], while "answer delete OK
            // untick" unticks nothing.
            List<String> unticked = w.length > 4 && w[3].equals("untick")
                ? Arrays.asList(w).subList(4, w.length) : new ArrayList<String>();
            DeleteController.setConfirmationAnswer(ok, unticked);
            d.out.println("The delete confirmation will answer " + (ok ? "OK" : "Cancel")
                          + (unticked.isEmpty() ? "" : ", unticking " + unticked));
        }
    }

    /** The Delete key on the selection; the deleted graphics leave the selection. */
    private static void delete(Diagram d) {
        // Each ActionException that deleteSelection returns is printed, and the command still goes
        // on to flush and to prune the selection when some of them failed.
        for (BatchHandler.ActionException e : DeleteController.deleteSelection(d.ideContext())) {
            d.out.println("Delete failed: " + e.getMessage());
        }
        d.flush();
        keepSelected(d);
    }

    /** The host's selection follows the diagram's: graphics deselected or deleted leave it. */
    private static void keepSelected(Diagram d) {
        // The iterator's remove lets the list shrink during the walk; a graphic whose bag is not a
        // manager, a null bag included, is dropped along with one its manager no longer marks
        // selected.
        for (Iterator<IlvGraphic> i = d.selection.iterator(); i.hasNext();) {
            IlvGraphic g = i.next();
            if (!(g.getGraphicBag() instanceof IlvManager) || !((IlvManager) g.getGraphicBag()).isSelected(g)) {
                i.remove();
            }
        }
    }

    /** Selects the execution occurrence and drags its bottom handle by dy in the view. */
    private static void resizeBottom(Diagram d, IlvGraphic eo, float dy) {
        // The box goes through the top-level transformer so the handle point is in view
        // coordinates, as dragHandle takes them; the point is the bottom centre, so a box at
        // (100,50) sized 20x80 gives (110,130), and dy 30 releases at (110,160).
        IlvRect r = eo.boundingBox(((IlvManager) eo.getGraphicBag()).getTopLevelTransformer());
        Gestures.dragHandle(d, eo, r.x + r.width / 2, r.y + r.height, 0, dy);
    }

    /** A chooser entry: shown by its label, handing out the reference to its element. */
    private static final class Choice implements Transferable {
        private final String label;
        /**
         * The element reference handed out for ELEMENT_REFERENCE_FLAVOR, the only flavor this
         * entry offers.
         */
        private final ElementReference ref;

        Choice(String label, ElementReference ref) {
            this.label = label;
            this.ref = ref;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { ElementReference.ELEMENT_REFERENCE_FLAVOR };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return ElementReference.ELEMENT_REFERENCE_FLAVOR.equals(flavor);
        }

        /**
         * Any other flavor throws UnsupportedFlavorException, as the Transferable contract asks;
         * the same reference is returned on every call.
         */
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return ref;
        }

        /**
         * DefaultMutableTreeNode shows its user object through toString, so this is the text of
         * the chooser row.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Reads the IDE context the chooser passes and returns its diagram's modeler context; any
     * exception on the way, such as an unsupported flavor, a wrong type or a null IDE context,
     * yields null, which both recognizers answer with no tree.
     */
    private static ModelerContext modelerContext(Transferable t) {
        try {
            Context context = (Context) t.getTransferData(Flavors.CONTEXT_FLAVOR);
            return ModelerContext.getContext(context.getDiagramContext());
        } catch (Exception e) {
            return null;
        }
    }

    /** The model's elements whose metaclass is one of the asked metaclasses, in owner-tree order. */
    private static final class ClassifierRecognizer implements SelectableTypeRecognizer {
        /**
         * Entries of types that are not metaclasses are ignored; if none remain, or there is no
         * modeler context, null is returned.
         */
        public TreeModel createTreeModel(Transferable context, Object[] types, DataFlavor[] flavors) {
            List<CMOFClass> classes = new ArrayList<CMOFClass>();
            for (Object type : types) {
                if (type instanceof CMOFClass) {
                    classes.add((CMOFClass) type);
                }
            }
            ModelerContext mc = modelerContext(context);
            if (classes.isEmpty() || mc == null) {
                return null;
            }
            Facility facility = mc.getExtension(Facility.class);
            ElementReferenceFactory erf = mc.getExtension(ElementReferenceFactory.class);
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Model");
            // Every root object of the facility is walked, not only the diagram's package, so
            // matching elements under any root are offered.
            for (FacilityObject fo : facility.getRootObjects()) {
                add(root, fo, classes, erf);
            }
            return new DefaultTreeModel(root);
        }

        /**
         * Pre-order walk along composite properties only: an element's row comes before the rows
         * of what it owns, and every row is a direct child of root, so the tree is flat; an
         * element without a name shows as "null" through String.valueOf.
         */
        private static void add(DefaultMutableTreeNode root, FacilityObject fo, List<CMOFClass> classes,
                                ElementReferenceFactory erf) {
            CMOFClass mc = (CMOFClass) fo.get(MOFObject.META_CLASS);
            if (classes.contains(mc)) {
                Object name = Diagram.feature(fo, "name");
                root.add(new DefaultMutableTreeNode(new Choice(String.valueOf(name), erf.createFromElement(fo))));
            }
            for (CMOFProperty p : mc.getAllProperties()) {
                if (p.isComposite()) {
                    Object v = fo.get(p);
                    // A multi-valued property gives an Iterable and a single one its value;
                    // wrapping a single value in a list lets both go through one loop, and null or
                    // non-element values fail the instanceof test and are skipped.
                    for (Object o : v instanceof Iterable ? (Iterable<?>) v : Arrays.asList(v)) {
                        if (o instanceof FacilityObject) {
                            add(root, (FacilityObject) o, classes, erf);
                        }
                    }
                }
            }
        }
    }

    /** The project's Java types of one kind (key JIDC classes, JIDI interfaces, JIDE enums), by qualified name. */
    private static final class JavaTypeRecognizer implements SelectableTypeRecognizer {
        /**
         * The kind key this recognizer answers to, compared both with the requested types and with
         * each source file's kind.
         */
        private final String key;
        /**
         * Text of the tree's root row.
         */
        private final String title;

        JavaTypeRecognizer(String key, String title) {
            this.key = key;
            this.title = title;
        }

        public TreeModel createTreeModel(Transferable context, Object[] types, DataFlavor[] flavors) {
            ModelerContext mc = modelerContext(context);
            // Answers only when the request lists this key among its types and the context yields
            // a modeler context.
            if (!Arrays.asList(types).contains(key) || mc == null) {
                return null;
            }
            Project project = mc.getIdeContext().getProject();
            ElementReferenceFactory erf = mc.getExtension(ElementReferenceFactory.class);
            JavaManager jm = JavaManager.getJavaManager(project);
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);
            // A null project yields a tree holding only the title row rather than null.
            for (Element e : project == null ? new ArrayList<Element>() : project.getElements()) {
                if (e instanceof JavaSourceNode) {
                    // Each source node is classified by its primary class, interface checked
                    // before enum and anything else counted as JIDC; a file without a primary
                    // class gets kind null and is skipped.
                    JavaClass c = jm.getSourceFile(((JavaSourceNode) e).getURL()).getPrimaryClass();
                    String kind = c == null ? null : c.isInterface() ? "JIDI" : c.isEnum() ? "JIDE" : "JIDC";
                    if (key.equals(kind)) {
                        // The VM name separates packages with slashes, so replacing them gives the
                        // dotted name: p/q/Foo becomes p.q.Foo.
                        root.add(new DefaultMutableTreeNode(new Choice(c.getVMName().replace('/', '.'),
                                                                       erf.createFromElement(c))));
                    }
                }
            }
            return new DefaultTreeModel(root);
        }
    }
}
