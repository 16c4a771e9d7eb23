package example;

import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.diagram.dif.DIFFile;
import oracle.diagram.dif.GraphNode;
import oracle.ide.model.Project;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.bmmigrate.util.ReferenceUtil;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.mof.cmof.CMOFClass;
import oracle.mof.model.Facility;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.BehaviorExecutionSpecification;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.metamodel.ExecutionOccurrenceSpecification;
import oracle.uml.v2.metamodel.ExecutionSpecification;
import oracle.uml.v2.metamodel.Interaction;
import oracle.uml.v2.metamodel.InteractionFragment;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.MessageEnd;
import oracle.uml.v2.metamodel.MessageOccurrenceSpecification;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.metamodel.OccurrenceSpecification;
import oracle.uml.v2.metamodel.Property;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The example's Save commands (see the README). */
class SaveGestures {
    private SaveGestures() {
    }

    /** Runs the command if it is one of these; false if it is not. */
    static boolean run(Diagram d, Project project, String[] w) throws Exception {
        switch (w[0]) {
        case "save":
            save(d, new File(w[1]));
            break;
        case "model-rename":
            change(d, w[1], NamedElement.NAME, w[2]);
            break;
        case "model-type":
            change(d, w[1], Property.TYPE, d.findElement(w[2]));
            break;
        case "model-delete":
            Transaction t = d.facility.startTransaction();
            t.getTransactionObject(d.findElement(w[1])).delete();
            t.commit();
            d.flush();
            break;
        default:
            return false;
        }
        d.print();
        return true;
    }

    /** save FILE.dif: saves the open diagram's interchange model to the file, as the Save gesture does. */
    private static void save(Diagram d, File file) throws Exception {
        GraphNode root = ModelerContext.getContext(d.context).getExtension(ModelerGraphicBridge.class).save();
        DIFFile.write(root, "sequence_diagram", file);
        d.out.println("Saved " + file.getName() + ":");
        d.out.print(DIFFile.toXml(root, "sequence_diagram"));
    }

    /** Sets a feature of the model element of that name outside the diagram (as another editor does). */
    private static void change(Diagram d, String name, oracle.mof.cmof.CMOFProperty feature, Object value)
        throws Exception {
        Transaction t = d.facility.startTransaction();
        t.getTransactionObject(d.findElement(name)).set(feature, value);
        t.commit();
        d.flush();
    }

    /**
     * legacy-model FILE.oxd_seq: brings the elements that a legacy diagram's references name into the
     * model, as an import of the legacy project's model that keeps their ids. Each lifeline, execution
     * occurrence and message shape's CID (type:uuid:path) gives an element with that id (if it has one)
     * named by the path's last name, in the interaction that the path names in its package. A lifeline
     * represents a property of its name, an occurrence covers the lifeline it is drawn on, a message gets
     * send and receive events on its ends' lifelines (a message received on a bare lifeline
     * starts an execution there), and the fragments follow the shapes top to bottom.
     * Message kinds stay with the diagram (its artifacts), as in the legacy project.
     */
    static void legacyModel(Facility facility, File file, PrintStream out) throws Exception {
        Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        List<Element> shapes = new ArrayList<Element>();
        List<Element> edges = new ArrayList<Element>();
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (!e.hasAttribute("ref")) {
                continue;
            }
            if (!e.getAttribute("refClass").equals("o:b:CID") || !TYPES.containsKey(e.getAttribute("type"))) {
                out.println("Not in the model: " + e.getAttribute("type") + " " + e.getAttribute("ref"));
            } else {
                (e.getTagName().equals("edge") ? edges : shapes).add(e);
            }
        }
        Transaction t = facility.startTransaction();
        try {
            Map<String, TransactionObject> covered = new HashMap<String, TransactionObject>();
            final Map<TransactionObject, Float> fragments = new LinkedHashMap<TransactionObject, Float>();
            TransactionObject interaction = null;
            for (Element e : shapes) {
                TransactionObject o = create(t, e, out);
                interaction = owner(t, e);
                float top = Float.parseFloat(e.getAttribute("y"));
                if (e.getTagName().equals("connectionPoint")) {
                    TransactionObject lifeline = covered.get(((Element) e.getParentNode()).getAttribute("id"));
                    list(o, InteractionFragment.COVERED).add(lifeline);
                    fragments.put(o, top);
                    fragments.put(execution(t, o, ExecutionSpecification.START, lifeline), top);
                    fragments.put(execution(t, o, ExecutionSpecification.FINISH, lifeline),
                                  top + Float.parseFloat(e.getAttribute("height")));
                    covered.put(e.getAttribute("id"), lifeline);
                } else {
                    list(interaction, Interaction.LIFELINE).add(o);
                    TransactionObject property = t.createInstance(Property.ELEMENT$);
                    property.set(NamedElement.NAME, o.get(NamedElement.NAME));
                    list(interaction, Collaboration.OWNED_ATTRIBUTE).add(property); // a StructuredClassifier feature
                    o.set(Lifeline.REPRESENTS, property);
                    covered.put(e.getAttribute("id"), o);
                }
            }
            for (Element e : edges) {
                TransactionObject message = create(t, e, out);
                list(owner(t, e), Interaction.MESSAGE).add(message);
                NodeList points = e.getElementsByTagName("waypoint");
                String[] ends = { e.getAttribute("source"), e.getAttribute("destination") };
                for (int end = 0; end < 2; end++) {
                    Element point = (Element) points.item(end == 0 ? 0 : points.getLength() - 1);
                    float y = point == null ? 0f : Float.parseFloat(point.getAttribute("y"));
                    TransactionObject lifeline = covered.get(ends[end]);
                    TransactionObject es = null;
                    if (end == 1 && isLifeline(doc, ends[end])) {
                        // received on the bare lifeline: the execution that the message starts
                        es = t.createInstance(BehaviorExecutionSpecification.ELEMENT$);
                        list(es, InteractionFragment.COVERED).add(lifeline);
                        fragments.put(es, y);
                        fragments.put(execution(t, es, ExecutionSpecification.START, lifeline), y);
                    }
                    TransactionObject mos = t.createInstance(MessageOccurrenceSpecification.ELEMENT$);
                    mos.set(OccurrenceSpecification.COVERED, lifeline);
                    mos.set(MessageEnd.MESSAGE, message);
                    message.set(end == 0 ? Message.SEND_EVENT : Message.RECEIVE_EVENT, mos);
                    fragments.put(mos, y);
                    if (es != null) {
                        fragments.put(execution(t, es, ExecutionSpecification.FINISH, lifeline), y);
                    }
                }
            }
            List<TransactionObject> order = new ArrayList<TransactionObject>(fragments.keySet());
            Collections.sort(order, new Comparator<TransactionObject>() {
                public int compare(TransactionObject a, TransactionObject b) {
                    return Float.compare(fragments.get(a), fragments.get(b));
                }
            });
            if (interaction != null) {
                list(interaction, Interaction.FRAGMENT).addAll(order);
            }
            t.commit();
        } catch (RuntimeException e) {
            t.rollback();
            throw e;
        }
    }

    private static boolean isLifeline(Element doc, String shapeId) {
        NodeList nodes = doc.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            if (((Element) nodes.item(i)).getAttribute("id").equals(shapeId)) {
                return true;
            }
        }
        return false;
    }

    /** The legacy shape types that name model elements, and the metaclass of each. */
    private static final Map<String, CMOFClass> TYPES = new HashMap<String, CMOFClass>();
    static {
        TYPES.put("Lifeline", Lifeline.ELEMENT$);
        TYPES.put("ExecutionOccurrence", BehaviorExecutionSpecification.ELEMENT$);
        TYPES.put("Message", Message.ELEMENT$);
    }

    /** The element of the shape's CID: its type, its id (if any), the path's last name. */
    private static TransactionObject create(Transaction t, Element shape, PrintStream out) throws Exception {
        String[] cid = ReferenceUtil.parseCID(shape.getAttribute("ref"));
        String[] names = cid[1].split("/");
        CMOFClass type = TYPES.get(shape.getAttribute("type"));
        TransactionObject o = cid[0].isEmpty() ? t.createInstance(type)
            : t.createInstance(type, new URI("urn", "uuid:" + cid[0], null));
        o.set(NamedElement.NAME, names[names.length - 1]);
        out.println("Imported " + type.getName() + " '" + names[names.length - 1] + "'"
                    + (cid[0].isEmpty() ? "" : " id " + cid[0]));
        return o;
    }

    /** The interaction that the shape's CID path names (package, then interactions), made if missing. */
    private static TransactionObject owner(Transaction t, Element shape) throws Exception {
        String[] names = ReferenceUtil.parseCID(shape.getAttribute("ref"))[1].split("/");
        StringBuilder path = new StringBuilder("/").append(names[0]).append(":uml:Package");
        for (int n = 1; n < names.length - 1; n++) {
            path.append('/').append(names[n]).append(":uml:Interaction");
        }
        return t.findObject(new URI("mof", null, path.toString(), null), true);
    }

    /** The start or finish of an execution specification on the lifeline. */
    private static TransactionObject execution(Transaction t, TransactionObject es,
                                               oracle.mof.cmof.CMOFProperty end, TransactionObject lifeline) {
        TransactionObject os = t.createInstance(ExecutionOccurrenceSpecification.ELEMENT$);
        os.set(OccurrenceSpecification.COVERED, lifeline);
        os.set(ExecutionOccurrenceSpecification.EXECUTION, es);
        es.set(end, os);
        return os;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(TransactionObject o, oracle.mof.cmof.CMOFProperty feature) {
        return (List<Object>) o.get(feature);
    }
}
