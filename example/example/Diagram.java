/*
 * Wraps one open diagram for the example host: its diagram context, the model facility, the
 * package that roots the printed model, the output stream and a selection list that ideContext
 * passes to the host's actions. Lookups go both ways, from a graphic to its model element through
 * its element reference, and from a name to a graphic or element by searching all graphics or the
 * composite owner tree. print writes the owner tree of elements with their metaclass, label and
 * chosen features, then the nested graphics with their names, elements, geometry and lifeline
 * styling, so the effect of each command can be read off as text.
 */
package example;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.graphic.IconHeader;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.Facility;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;

/**
 * One open sequence diagram as the example host keeps it: its context, the current selection, and
 * the printing of its model and graphics.
 */
class Diagram {
    final DiagramContext context;
    final Facility facility;
    /**
     * Root of both findElement's search and the printed model; elements outside its owner tree are
     * neither found by name nor printed.
     */
    final FacilityObject pkg;
    final PrintStream out;
    /**
     * The example's record of the selection, used to build every IDE context;
     * ActionGestures.keepSelected and LifelineGestures.select keep it in step with the managers.
     */
    final List<IlvGraphic> selection = new ArrayList<IlvGraphic>();

    Diagram(DiagramContext context, Facility facility, FacilityObject pkg, PrintStream out) {
        this.context = context;
        this.facility = facility;
        this.pkg = pkg;
        this.out = out;
    }

    IlvGrapher grapher() {
        return (IlvGrapher) context.getManagerView().getManager();
    }

    Context ideContext() {
        return new Context(context, selection);
    }

    /** Runs the mediation that the host runs after each gesture. */
    void flush() {
        ModelerContext.getContext(context).getExtension(MediationManager.class).flush();
    }

    /** The model element behind a graphic, or null. */
    FacilityObject element(IlvGraphic g) {
        // A graphic without an element reference gives null; otherwise the reference is resolved
        // against a newly built IDE context and cast to a facility object.
        ElementReference ref = ElementReferenceManager.getElementReference(g);
        return ref == null ? null : (FacilityObject) ref.get(ideContext());
    }

    /** The text a graphic shows as its name: a lifeline's header name, else its element's name. */
    String name(IlvGraphic g) {
        // A manager such as a lifeline is asked for its child named "name", and that child's label
        // is used only when it is a single-line text; otherwise the element's name is used.
        if (g instanceof IlvManager) {
            IlvGraphic text = ((IlvManager) g).getObject("name");
            if (text instanceof SingleLineText) {
                return ((SingleLineText) text).getLabel();
            }
        }
        FacilityObject fo = element(g);
        // Without an element the graphic's own name is used, which can be null.
        return fo == null ? g.getName() : (String) feature(fo, "name");
    }

    /** The graphic (anywhere in the diagram) whose shown name or element name is name. */
    IlvGraphic find(String name) {
        // Walks every graphic, nested ones included, and returns the first match; the shown name
        // is cut at " [" first, so a shown "a [b]" matches "a", and the element's own name is
        // tried as well.
        for (IlvGraphic g : all(grapher())) {
            FacilityObject fo = element(g);
            String shown = name(g);
            if (shown != null && shown.contains(" [")) {
                shown = shown.substring(0, shown.indexOf(" ["));
            }
            if (name.equals(shown) || (fo != null && name.equals(feature(fo, "name")))) {
                return g;
            }
        }
        throw new IllegalArgumentException("Nothing in the diagram is named " + name);
    }

    /** The model element of that name in the diagram's package tree. */
    FacilityObject findElement(String name) {
        FacilityObject fo = findElement(pkg, name);
        if (fo == null) {
            throw new IllegalArgumentException("The model has no element named " + name);
        }
        return fo;
    }

    /**
     * Depth-first pre-order over composite properties, so an element is found before anything it
     * owns and the first match in owner order wins; elements whose metaclass has no name feature
     * never match.
     */
    private static FacilityObject findElement(FacilityObject fo, String name) {
        if (name.equals(feature(fo, "name"))) {
            return fo;
        }
        for (CMOFProperty p : ((CMOFClass) fo.get(MOFObject.META_CLASS)).getAllProperties()) {
            if (p.isComposite()) {
                for (Object o : values(fo.get(p))) {
                    FacilityObject found = findElement((FacilityObject) o, name);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The graphics directly on the diagram. */
    static List<IlvGraphic> top(IlvManager m) {
        return list(m.getObjects(false));
    }

    /** Every graphic of the diagram, nested ones after their manager. */
    static List<IlvGraphic> all(IlvManager m) {
        return list(m.getObjects(true));
    }

    private static List<IlvGraphic> list(IlvGraphicEnumeration e) {
        List<IlvGraphic> list = new ArrayList<IlvGraphic>();
        while (e.hasMoreElements()) {
            list.add(e.nextElement());
        }
        return list;
    }

    /** Prints the model (owner tree from the diagram's package) and the diagram's graphics. */
    void print() {
        out.println("Model:");
        printElement(pkg, "  ");
        out.println("Diagram:");
        printGraphics(grapher(), "  ");
    }

    /**
     * One line per element: metaclass name, label, then features in getAllProperties order; only
     * the first property of each name is used, and owned elements follow on their own lines,
     * indented two more spaces.
     */
    private void printElement(FacilityObject fo, String indent) {
        CMOFClass mc = (CMOFClass) fo.get(MOFObject.META_CLASS);
        StringBuilder sb = new StringBuilder(indent).append(mc.getName()).append(' ').append(label(fo));
        List<FacilityObject> owned = new ArrayList<FacilityObject>();
        Set<String> printed = new HashSet<String>();
        for (CMOFProperty p : mc.getAllProperties()) {
            if (!printed.add(p.getName())) {
                continue;
            }
            Object v = fo.get(p);
            // Composite values become child lines instead of text, and an element held by several
            // composite properties is listed once.
            if (p.isComposite()) {
                for (Object o : values(v)) {
                    if (!owned.contains(o)) {
                        owned.add((FacilityObject) o);
                    }
                }
            } else if (p.getType() != null && v != null && !values(v).isEmpty() && !isOpposite(p)) {
                sb.append(' ').append(p.getName()).append('=').append(labels(values(v)));
            } else if (p.getType() == null && v != null && !p.getName().equals("name")
                       && !p.getName().equals("metaClass") && !p.getName().equals("uuid") && !p.getName().equals("body")) {
                sb.append(' ').append(p.getName()).append('=').append(v);
            }
        }
        out.println(sb);
        for (FacilityObject child : owned) {
            printElement(child, indent + "  ");
        }
    }

    /** Association ends that only mirror another printed end. */
    private static boolean isOpposite(CMOFProperty p) {
        // An end whose opposite is composite points at the owner, which the indentation already
        // shows; coveredBy and owner are left out by name.
        return (p.getOpposite() != null && p.getOpposite().isComposite()) || p.getName().equals("coveredBy")
               || p.getName().equals("owner");
    }

    /**
     * Normalises a feature value to a list: an Iterable's items, one facility object, or an empty
     * list for null and any other value such as a string.
     */
    private static List<Object> values(Object v) {
        List<Object> list = new ArrayList<Object>();
        if (v instanceof Iterable) {
            for (Object o : (Iterable<?>) v) {
                list.add(o);
            }
        } else if (v instanceof FacilityObject) {
            list.add(v);
        }
        return list;
    }

    /**
     * A single label is printed bare and several in brackets joined by commas, so one value gives
     * 'A' and two give ['A','B'].
     */
    private static String labels(List<Object> values) {
        StringBuilder sb = new StringBuilder();
        for (Object o : values) {
            sb.append(sb.length() == 0 ? "" : ",").append(label((FacilityObject) o));
        }
        return values.size() == 1 ? sb.toString() : "[" + sb + "]";
    }

    /**
     * Prefers the name in single quotes, then a body in double quotes, else the metaclass name in
     * parentheses.
     */
    static String label(FacilityObject fo) {
        Object name = feature(fo, "name");
        if (name != null) {
            return "'" + name + "'";
        }
        Object body = feature(fo, "body");
        return body != null ? "\"" + body + "\"" : "(" + ((CMOFClass) fo.get(MOFObject.META_CLASS)).getName() + ")";
    }

    /** The value of the element's feature of that name, or null where its metaclass has none. */
    static Object feature(FacilityObject fo, String name) {
        CMOFProperty p = ((CMOFClass) fo.get(MOFObject.META_CLASS)).findProperty(name);
        return p == null ? null : fo.get(p);
    }

    /**
     * Only direct children are enumerated here; nested managers recurse with two more spaces of
     * indent, so the output mirrors the manager nesting.
     */
    private void printGraphics(IlvManager m, String indent) {
        IlvGraphicEnumeration e = m.getObjects(false);
        while (e.hasMoreElements()) {
            IlvGraphic g = e.nextElement();
            out.println(indent + describe(g));
            if (g instanceof IlvManager) {
                printGraphics((IlvManager) g, indent + "  ");
            }
        }
    }

    String describe(IlvGraphic g) {
        StringBuilder sb = new StringBuilder(g.getClass().getSimpleName());
        String name = name(g);
        if (name != null) {
            sb.append(" '").append(name).append('\'');
        }
        FacilityObject fo = element(g);
        // Links skip the element part and are described by their ends and points instead.
        if (fo != null && !(g instanceof IlvLinkImage)) {
            sb.append(" of ").append(((CMOFClass) fo.get(MOFObject.META_CLASS)).getName()).append(' ').append(label(fo));
        }
        if (g instanceof IlvLinkImage) {
            IlvLinkImage link = (IlvLinkImage) g;
            sb.append(" from ").append(end(link.getFrom())).append(" to ").append(end(link.getTo()));
            sb.append(" points");
            for (IlvPoint p : link.getLinkPoints(null)) {
                sb.append(" (").append(num(p.x)).append(',').append(num(p.y)).append(')');
            }
        } else {
            sb.append(' ').append(rect(g.boundingBox(null)));
        }
        if (g instanceof LifelineShape) {
            sb.append(" fill ").append(color(((LifelineShape) g).getShapeFillColor()))
              .append(" secondary ").append(color(((LifelineShape) g).getShapeSecondaryColor()));
        }
        if (g instanceof LifelineHeaderBox) {
            LifelineHeaderBox header = (LifelineHeaderBox) g;
            // Prints the labels of the header's name text and of its attached-classifier text,
            // then of the icon only the part of the URL path after the last slash.
            sb.append(" shows '").append(((SingleLineText) header.getObject("name")).getLabel()).append("' '")
              .append(((SingleLineText) header.getObject(LifelineHeaderBox.ATTACHED_CLASSIFIER_SHAPE)).getLabel())
              .append('\'');
            URL icon = ((IconHeader) header.getObject("header")).getIcon();
            if (icon != null) {
                sb.append(" icon ").append(icon.getPath().substring(icon.getPath().lastIndexOf('/') + 1));
            }
        }
        return sb.toString();
    }

    private String end(IlvGraphic g) {
        if (g == null) {
            return "nothing";
        }
        IlvGraphicBag bag = g.getGraphicBag();
        // The owner is named only when the end sits inside a nested graphic rather than directly
        // on the diagram's grapher, giving for example "LineShape of 'a'" for a part inside
        // graphic a.
        String owner = bag instanceof IlvGraphic && bag != grapher() ? " of '" + name((IlvGraphic) bag) + "'" : "";
        return g.getClass().getSimpleName() + (element(g) != null ? " '" + name(g) + "'" : "") + owner;
    }

    static String color(Color c) {
        // Masks off alpha and prints six upper-case hex digits, so opaque red prints #FF0000; null
        // prints none.
        return c == null ? "none" : String.format("#%06X", c.getRGB() & 0xFFFFFF);
    }

    static String rect(IlvRect r) {
        return "[" + num(r.x) + "," + num(r.y) + " " + num(r.width) + "x" + num(r.height) + "]";
    }

    static String num(float f) {
        // Whole values print without a decimal part, so 40.0 prints 40 while 40.5 stays 40.5.
        return f == Math.rint(f) ? Integer.toString((int) f) : Float.toString(f);
    }
}
