/*
 * Runs the sequence diagram plug-in outside the IDE and drives it from a script of text commands,
 * printing what the IDE would show. The constructor reads the manifest and its resource bundle,
 * start() loads the add-in and preference defaults named there, and main feeds each script line to
 * execute(), which dispatches on the first word. Commands it does not handle go to the gesture
 * runners while a diagram is open. Shared state is the model facility, made once and kept for the
 * run, and the diagram context with its Diagram wrapper, which open() sets and close() clears
 * together. The child, children and resolve helpers turn manifest elements into display text.
 */
package example;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;

import java.net.URI;

import oracle.bm.util.ui.HintLabel;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.diagram.dif.DIFFile;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;
import oracle.javatools.data.HashStructure;
import oracle.modeler.bmmigrate.dif.MigrateToDIF;
import oracle.modeler.bmmigrate.dif.recognizer.AbstractShapeRecognizer;
import oracle.modeler.bmprefs.convert.DiagramConverter;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.controller.core.MenuExtension;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.interactor.ShapeHighlighter;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.preference.BasePreferences;
import oracle.modeler.preference.PreferenceDefaultsProvider;
import oracle.modeler.preference.ui.PanelContentHandler;
import oracle.modeler.shape.config.ShapeConfig;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Plays the host's part for the sequence diagram plug-in: reads its manifest, loads the add-in,
 * and turns each command line into the host call that a user's gesture would make.
 */
public class SequenceDiagramHost {
    /**
     * Matches a ${KEY} placeholder; group 1 is everything up to the first closing brace, so
     * "${seq.name}!" yields the key "seq.name".
     */
    private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");

    private final PrintStream out;
    private final Element manifest;
    private final ResourceBundle bundle;
    /**
     * Made on first use by facility() and kept after close(), so a reopened diagram works on the
     * same model.
     */
    private Facility facility;
    /**
     * Set together with open by open() and cleared together by close(); every method that reads
     * one assumes the other matches.
     */
    private DiagramContext diagram;
    /**
     * Null whenever no diagram is open; execute() and the print methods test this field to decide
     * whether diagram commands apply.
     */
    private Diagram open;
    /**
     * The one project handed to each opened diagram's IDE context and to every gesture runner.
     */
    private final Project project = new Project();

    public SequenceDiagramHost(PrintStream out) throws Exception {
        this.out = out;
        try (InputStream in = SequenceDiagramHost.class.getResourceAsStream("/META-INF/extension.xml")) {
            manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        // The bundle is named by the manifest root's bundle attribute; resolve() looks up every
        // ${KEY} in it.
        bundle = ResourceBundle.getBundle(manifest.getAttribute("bundle"));
    }

    public static void main(String[] args) throws Exception {
        SequenceDiagramHost host = new SequenceDiagramHost(System.out);
        host.start();
        // The script comes from the file named by the first argument, or else from standard input
        // read as UTF-8.
        BufferedReader in = args.length > 0
            ? new BufferedReader(new FileReader(args[0]))
            : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed; "quit" ends
            // the run before end of input.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            host.execute(line);
        }
    }

    /** What the IDE does at start: loads the add-in, tells it every add-in is loaded, sets preference defaults. */
    public void start() throws Exception {
        // Mirrors IDE startup order: the add-in is initialized before the addins-loaded event
        // fires, and the migration listing and chooser types follow that event.
        out.println("Extension: " + text(child(manifest, "name")) + " (" + text(child(manifest, "owner")) + ")");
        Addin addin = (Addin) Class.forName(child(manifest, "addin").getAttribute("class")).newInstance();
        addin.initialize();
        out.println("Add-in loaded: " + addin.getClass().getName());
        Ide.fireAddinsLoaded();
        printMigration();
        ActionGestures.registerChooserTypes();
        Element prefs = child(manifest, "preferences");
        // The defaults initializer is only constructed; the instance is not kept.
        Class.forName(child(prefs, "defaults-initializer").getAttribute("class")).newInstance();
    }

    /** Runs one command line. */
    public void execute(String line) throws Exception {
        out.println("> " + line);
        // A missing argument makes w[1] or a later index throw, which the catch below reports as
        // an error line rather than ending the script.
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
            case "addins-loaded":
                Ide.fireAddinsLoaded();
                printMigration();
                break;
            case "migrate":
                migrate(new File(w[1]));
                break;
            case "prefs":
                showPreferences();
                break;
            case "set-pref":
                setPreference(w[1], w[2], w[3]);
                break;
            case "convert":
                convert(w);
                break;
            case "open":
                open(w[1], w.length > 2 ? new File(w[2]) : null);
                break;
            case "close":
                close();
                break;
            case "legacy-model":
                SaveGestures.legacyModel(facility(), new File(w[1]), out);
                break;
            case "palette":
                printPalette();
                break;
            case "menu":
                printMenu();
                break;
            case "print":
                diagram().print();
                break;
            case "select":
                select(w);
                break;
            default:
                // With no diagram open every other word is reported as unknown; otherwise the
                // runners are tried in this order and the first to return true claims the command,
                // so later runners are not asked.
                if (open == null || !(LifelineGestures.run(open, project, w) || MessageGestures.run(open, project, w)
                                      || ActionGestures.run(open, project, w) || SaveGestures.run(open, project, w))) {
                    out.println("Unknown command: " + w[0]);
                }
            }
        } catch (Exception e) {
            // Any failure in a command becomes one printed line, and the script carries on with
            // the next command.
            out.println("Error: " + e);
        }
    }

    /**
     * Lists the file suffix mappings and shape recognizers that MigrateToDIF holds at the time of
     * the call.
     */
    private void printMigration() {
        for (Map.Entry<String, String> e : MigrateToDIF.getFileSuffixMappings().entrySet()) {
            out.println("Migration: ." + e.getKey() + " -> " + e.getValue());
        }
        for (AbstractShapeRecognizer r : MigrateToDIF.getShapeRecognizers()) {
            out.println("Shape recognizer: " + r.getClass().getName() + " for " + r.getPreferredDiagramType());
        }
    }

    /** migrate NAME.oxd_seq: writes the new diagram model next to the file as NAME.dif and prints it. */
    private void migrate(File legacy) throws Exception {
        String type;
        try {
            // An IllegalArgumentException from type detection means the file is refused and
            // nothing is written.
            type = MigrateToDIF.getDiagramType(legacy);
        } catch (IllegalArgumentException e) {
            out.println("Refused: " + e.getMessage());
            return;
        }
        List<String> skipped = new ArrayList<String>();
        // Names of content no recognizer could migrate are collected in skipped and printed after
        // the file is written.
        GraphNode root = MigrateToDIF.migrate(legacy, skipped);
        String name = legacy.getName();
        // The target replaces the text after the last dot: "/work/Orders.oxd_seq" becomes
        // "/work/Orders.dif" in the same directory; a name with no dot makes substring throw.
        File target = new File(legacy.getAbsoluteFile().getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".dif");
        DIFFile.write(root, type, target);
        for (String s : skipped) {
            out.println("Not migrated (no recognizer): " + s);
        }
        out.println("Wrote " + target.getName() + ":");
        out.print(DIFFile.toXml(root, type));
    }

    /** The "Sequence" preference group: each page, its tabs, each field's label and value. */
    private void showPreferences() throws Exception {
        // Only the first group under preferences is shown.
        Element group = child(child(manifest, "preferences"), "group");
        out.println("Preferences: " + resolve(group.getAttribute("name")));
        for (Element page : children(group, "page")) {
            PanelContentHandler handler = page(page);
            JComponent component = handler.createComponent();
            // The component is created before load() so the values printed are the ones read from
            // the page's store.
            handler.load(PreferenceStore.getStore(page.getAttribute("group")));
            out.println("  Page " + resolve(page.getAttribute("name")) + " (" + page.getAttribute("group") + ")");
            print(component, "    ");
        }
    }

    /** set-pref PAGE FIELD VALUE: sets a field of a page as a user does, then presses OK. */
    private void setPreference(String pageName, String field, String value) throws Exception {
        // Pages are matched by their resolved display name; since the command is split on
        // whitespace, a name containing spaces cannot match.
        for (Element page : children(child(child(manifest, "preferences"), "group"), "page")) {
            if (resolve(page.getAttribute("name")).equals(pageName)) {
                PanelContentHandler handler = page(page);
                JComponent component = handler.createComponent();
                PreferenceStore store = PreferenceStore.getStore(page.getAttribute("group"));
                handler.load(store);
                // The field is found by the Swing component name, not by its label; the first
                // match in a depth-first search wins.
                Component c = find(component, field);
                if (c instanceof JCheckBox) {
                    ((JCheckBox) c).setSelected(Boolean.parseBoolean(value));
                } else if (c instanceof JTextField) {
                    ((JTextField) c).setText(value);
                } else {
                    out.println("No field " + field + " on page " + pageName);
                    return;
                }
                // save() writes the edited panel back to the store; the loop after it reads the
                // store again to show the value it now holds.
                handler.save(store);
                out.println("Saved " + field + " = " + value);
                for (PreferenceDefinition def : store.getDefinitions()) {
                    if (def.getKey().equalsIgnoreCase(field)) {
                        out.println(page.getAttribute("group") + " " + def.getKey() + " now reads "
                                    + store.getPreferenceValue(def));
                    }
                }
                // With a diagram open, the bridge refresh lets shapes pick up the new preference
                // before the diagram is flushed and printed.
                if (open != null) {
                    ModelerContext.getContext(diagram).getExtension(ModelerGraphicBridge.class).refresh();
                    open.flush();
                    open.print();
                }
                return;
            }
        }
        out.println("No preference page " + pageName);
    }

    /** convert key=value ... | convert FILE: converts legacy sequence diagram preferences. */
    private void convert(String[] w) throws Exception {
        Map<String, String> legacy = new LinkedHashMap<String, String>();
        // A single argument that names an existing file is read as a properties file; anything
        // else, even one key=value pair, takes the inline path.
        if (w.length == 2 && new File(w[1]).isFile()) {
            java.util.Properties p = new java.util.Properties();
            try (FileReader r = new FileReader(w[1])) {
                p.load(r);
            }
            // stringPropertyNames is a set, so entries from a file enter the map in no defined
            // order, unlike the inline path which keeps command-line order.
            for (String k : p.stringPropertyNames()) {
                legacy.put(k, p.getProperty(k));
            }
        } else {
            for (int i = 1; i < w.length; i++) {
                // Splits at the first '=' only: "a=b=c" gives key "a" and value "b=c", and a bare
                // "flag" gives the value "".
                String[] kv = w[i].split("=", 2);
                legacy.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        Element converter = child(child(manifest, "preferences"), "converter");
        // The converter class is named by the manifest and needs a public no-argument constructor.
        DiagramConverter dc = (DiagramConverter) Class.forName(converter.getAttribute("class")).newInstance();
        Map<String, Object> result = dc.convert(legacy);
        // The two counts may differ, since the converter decides how many preferences the legacy
        // entries become.
        out.println("Converted " + legacy.size() + " legacy properties to " + result.size() + " preferences:");
        for (Map.Entry<String, Object> e : result.entrySet()) {
            out.println("  " + e.getKey() + " = " + e.getValue());
        }
    }

    /** select NAME...: the graphics that the user selects (none clears the selection). */
    private void select(String[] w) {
        Diagram d = diagram();
        // Both the grapher's selection and the wrapper's list are cleared first, so each select
        // replaces the selection rather than adding to it.
        d.grapher().deSelectAll(true, false);
        d.selection.clear();
        for (int i = 1; i < w.length; i++) {
            IlvGraphic g = d.find(w[i]);
            d.selection.add(g);
            ((ilog.views.IlvManager) g.getGraphicBag()).setSelected(g, true, false);
        }
        out.println("Selected " + d.selection.size());
    }

    /**
     * The guard for commands that need a diagram; its exception message reaches the output through
     * execute().
     */
    private Diagram diagram() {
        if (open == null) {
            throw new IllegalStateException("No diagram is open");
        }
        return open;
    }

    /**
     * open PACKAGE [FILE.dif]: a new sequence diagram, or the one saved in the file, over the current
     * model; the diagram's new elements go into the package (made if missing).
     */
    private void open(String packageName, File file) throws Exception {
        // The saved file is read before anything changes, so a refused file leaves the currently
        // open diagram untouched.
        Element type = child(manifest, "diagram-type");
        GraphNode saved = null;
        if (file != null) {
            try {
                saved = DIFFile.read(file, type.getAttribute("id"));
            } catch (java.io.IOException e) {
                out.println("Refused: " + e.getMessage());
                return;
            }
        }
        if (open != null) {
            close();
        }
        // The package is found or created inside a committed transaction (true allows creation),
        // then looked up again on the facility without creating; package "shop" gives the URI
        // "mof:/shop:uml:Package".
        Transaction t = facility().startTransaction();
        t.findObject(new URI("mof:/" + packageName + ":uml:Package"), true);
        t.commit();
        FacilityObject pkg = facility.findObject(new URI("mof:/" + packageName + ":uml:Package"), false);
        // The config tree must be built and every config initialized before it is installed on the
        // new context.
        ModelerConfig root = config(child(type, "config"), null);
        initAll(root);
        IlvGrapher grapher = new IlvGrapher();
        diagram = new DiagramContext(new IlvManagerView(grapher), root, facility, pkg);
        diagram.getManagerView().setSize(800, 600);
        // Install comes before the project is set, because the ModelerContext read on the next
        // line belongs to the installed diagram.
        root.install(diagram);
        ModelerContext.getContext(diagram).getIdeContext().setProject(project);
        open = new Diagram(diagram, facility, pkg, out);
        // A loaded diagram is flushed and printed, then the method returns without the plugin,
        // preference, config, palette and menu listing that a new diagram gets.
        if (saved != null) {
            ModelerContext.getContext(diagram).getExtension(ModelerGraphicBridge.class).load(saved);
            open.flush();
            out.println("Opened " + file.getName() + " (" + resolve(type.getAttribute("name")) + ") in package "
                        + packageName);
            open.print();
            return;
        }
        out.println("Opened a new " + resolve(type.getAttribute("name")) + " in package " + packageName);
        out.println("  Plugins: " + (diagram.getPlugin(ShapeHighlighter.class) != null ? "ShapeHighlighter " : "")
                    + (diagram.getPlugin(ModularControllerPlugin.class) != null ? "ModularControllerPlugin" : ""));
        PreferenceDefaultsProvider defaults = ModelerContext.getContext(diagram).getExtension(PreferenceDefaultsProvider.class);
        out.println("  Preference defaults: " + (defaults == null ? "none"
            : defaults.getDefaultsStore().getDefinitions().length + " definitions, grid size "
              + defaults.getDefaultsStore().getPreferenceValue(BasePreferences.DIAGRAM_GRID_SIZE)));
        printConfigs(root, "  ");
        printPalette();
        printMenu();
    }

    /** The model of the diagrams (one for the run), made on first use. */
    private Facility facility() {
        // The facility is registered with a PrintingDialogInvoker as its DialogInvoker, the object
        // that receives the model's dialog requests.
        if (facility == null) {
            facility = new Facility();
            facility.getManager().putExtension(DialogInvoker.class, new PrintingDialogInvoker(out));
        }
        return facility;
    }

    /** close: closes the open diagram (unsaved changes to it are dropped); the model stays. */
    private void close() {
        // Called only for its check that a diagram is open.
        diagram();
        // Detaches the diagram's mediation manager from the facility, so model changes no longer
        // reach the closed diagram.
        facility.removeFeatureListener(ModelerContext.getContext(diagram).getExtension(MediationManager.class));
        open = null;
        diagram = null;
        out.println("Closed the diagram");
    }

    /** The config tree that the manifest declares, each config made from its class with its id. */
    private ModelerConfig config(Element e, ModelerConfig parent) throws Exception {
        // Each config class needs a public no-argument constructor; every child element becomes a
        // child config whatever its tag, so the tree follows the manifest nesting.
        ModelerConfig c = (ModelerConfig) Class.forName(e.getAttribute("class")).newInstance();
        c.setId(e.getAttribute("id"));
        if (parent != null) {
            parent.addChild(c);
        }
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                config((Element) nl.item(i), c);
            }
        }
        return c;
    }

    /**
     * Initializes parent before children, each with its own new empty structure.
     */
    private static void initAll(ModelerConfig c) {
        c.init(HashStructure.newInstance());
        for (ModelerConfig child : c.getChildren()) {
            initAll(child);
        }
    }

    /**
     * Prints the tree depth-first, indenting two more spaces per level.
     */
    private void printConfigs(ModelerConfig c, String indent) {
        out.println(indent + "Config " + c.getFullId() + " (" + c.getClass().getSimpleName() + ")");
        for (ModelerConfig child : c.getChildren()) {
            printConfigs(child, indent + "  ");
        }
    }

    /** The palette of the open diagram's type: pages, items with their labels and the handler the config gives. */
    private void printPalette() {
        if (diagram == null) {
            out.println("No diagram is open");
            return;
        }
        Element palette = child(manifest, "palette");
        out.println("Palette " + resolve(palette.getAttribute("name")));
        for (Element page : children(palette, "page")) {
            out.println("  Page " + resolve(page.getAttribute("name")));
            for (Element item : children(page, "item")) {
                // An item's shape attribute is relative to the root config: root id "seq" and
                // shape "lifeline" give the full id "seq/lifeline".
                ModelerConfig c = diagram.getRootConfig().findConfigByFullId(
                    diagram.getRootConfig().getId() + "/" + item.getAttribute("shape"));
                // When no config is found or it is not a ShapeConfig, the item is listed as a host
                // item.
                Object handler = c instanceof ShapeConfig ? ((ShapeConfig) c).getPaletteItemHandler(diagram) : null;
                out.println("    " + resolve(item.getAttribute("shortLabel")) + " - " + resolve(item.getAttribute("longLabel"))
                            + (handler == null ? " (host item)" : " (" + handlerName(handler) + ")"));
            }
        }
    }

    private static String handlerName(Object handler) {
        Class<?> c = handler.getClass();
        // An anonymous class has an empty simple name, so its superclass name is shown instead.
        return (c.isAnonymousClass() ? c.getSuperclass() : c).getSimpleName();
    }

    /** The context menu for the current selection: each entry, whether offered and enabled. */
    private void printMenu() {
        if (diagram == null) {
            out.println("No diagram is open");
            return;
        }
        // The menu is computed for the open wrapper's current selection, so select changes what
        // the next menu command shows.
        Context context = new Context(diagram, open.selection);
        ModularControllerPlugin plugin = (ModularControllerPlugin) diagram.getPlugin(ModularControllerPlugin.class);
        out.println("Context menu (" + open.selection.size() + " selected):");
        printMenu(diagram.getRootConfig(), plugin, context);
    }

    /**
     * Walks the config tree depth-first, parent first, printing the lines each config's own
     * MenuExtension gives.
     */
    private void printMenu(ModelerConfig c, ModularControllerPlugin plugin, Context context) {
        MenuExtension me = c.getExtension(MenuExtension.class, false);
        if (me != null) {
            for (String line : me.describeMenu(plugin, context)) {
                out.println("  " + line);
            }
        }
        for (ModelerConfig child : c.getChildren()) {
            printMenu(child, plugin, context);
        }
    }

    private PanelContentHandler page(Element page) throws Exception {
        // The page class needs a public constructor taking one String; it receives the raw title
        // attribute, which is not resolved.
        return (PanelContentHandler) Class.forName(page.getAttribute("class")).getConstructor(String.class)
                                          .newInstance(page.getAttribute("title"));
    }

    private void print(Component c, String indent) {
        // Tabs are handled first and return, so each tab's content is printed under its title,
        // indented two more spaces.
        if (c instanceof JTabbedPane) {
            JTabbedPane tabs = (JTabbedPane) c;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                out.println(indent + "Tab \"" + tabs.getTitleAt(i) + "\"");
                print(tabs.getComponentAt(i), indent + "  ");
            }
            return;
        }
        // The hint label is tested before JLabel so that a hint label which is also a JLabel is
        // printed as a hint.
        if (c instanceof HintLabel) {
            out.println(indent + "Hint: " + ((HintLabel) c).getText());
        } else if (c instanceof JLabel) {
            // A label is printed without a line end; the text field that follows in component
            // order finishes the line as "Label: value".
            out.print(indent + ((JLabel) c).getText() + ": ");
        } else if (c instanceof JTextField) {
            out.println(((JTextField) c).getText());
        } else if (c instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) c;
            out.println(indent + (box.isSelected() ? "[x] " : "[ ] ") + box.getText() + " (mnemonic "
                        + (char) box.getMnemonic() + ")");
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                print(child, indent);
            }
        }
    }

    /**
     * Depth-first, parent before children; a component with no name never matches, because
     * name.equals(null) is false.
     */
    private static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String text(Element e) {
        return resolve(e.getTextContent().trim());
    }

    /** Replaces each ${KEY} with the manifest bundle's text. */
    String resolve(String s) {
        Matcher m = KEY.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement makes any $ or backslash in the bundle text appear literally
            // instead of being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(bundle.getString(m.group(1))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns the first direct child with the tag, or null when there is none, and callers use the
     * result directly.
     */
    private static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks only at direct children, not deeper descendants, and keeps document order.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element && ((Element) nl.item(i)).getTagName().equals(tag)) {
                list.add((Element) nl.item(i));
            }
        }
        return list;
    }
}
