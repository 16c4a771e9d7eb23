// Stand-in for the host's diagram-interchange file: writes and reads a diagram model as plain XML.
package oracle.diagram.dif;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DIFFile {
    private final Map<DiagramElement, Integer> ids = new IdentityHashMap<DiagramElement, Integer>();
    private final StringWriter out = new StringWriter();

    /** Host entry: the XML form of a diagram whose top element is root. */
    public static String toXml(GraphElement root, String diagramType) {
        DIFFile f = new DIFFile();
        f.number(root);
        f.out.write("<diagram type=\"" + esc(diagramType) + "\">\n");
        for (Iterator<DiagramElement> it = root.getContained(); it.hasNext();) {
            f.element(it.next(), "  ");
        }
        f.out.write("</diagram>\n");
        return f.out.toString();
    }

    /** Host entry: writes the diagram to a file. */
    public static void write(GraphElement root, String diagramType, File file) throws IOException {
        Files.write(file.toPath(), toXml(root, diagramType).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Host entry: the top element of the diagram in a file of the form that write gives; refuses
     * a file of another diagram type or whose edges name no element of the file.
     */
    public static GraphNode read(File file, String diagramType) throws IOException {
        Element doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Not a diagram file: " + file.getName(), e);
        }
        if (!doc.getTagName().equals("diagram") || !doc.getAttribute("type").equals(diagramType)) {
            throw new IOException(file.getName() + " is not a " + diagramType + " diagram");
        }
        Map<String, GraphElement> byId = new HashMap<String, GraphElement>();
        Map<GraphEdge, Element> edges = new IdentityHashMap<GraphEdge, Element>();
        GraphNode root = new GraphNode();
        readContained(doc, root, byId, edges);
        for (Map.Entry<GraphEdge, Element> e : edges.entrySet()) {
            GraphElement source = byId.get(e.getValue().getAttribute("source"));
            GraphElement target = byId.get(e.getValue().getAttribute("target"));
            if (source == null || target == null) {
                throw new IOException("Edge " + e.getValue().getAttribute("id") + " of " + file.getName()
                                      + " names an end the file lacks");
            }
            e.getKey().setEnds(source, target);
        }
        return root;
    }

    private static void readContained(Element parent, GraphElement container, Map<String, GraphElement> byId,
                                      Map<GraphEdge, Element> edges) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            if (e.getTagName().equals("property")) {
                Property p = new Property();
                p.setKey(e.getAttribute("key"));
                p.setValue(e.getAttribute("value"));
                container.addProperty(p);
            } else if (e.getTagName().equals("waypoint")) {
                ((GraphEdge) container).addWaypoint(point(e));
            } else if (e.getTagName().equals("node") || e.getTagName().equals("edge")) {
                GraphElement ge;
                if (e.getTagName().equals("edge")) {
                    ge = new GraphEdge();
                    edges.put((GraphEdge) ge, e);
                } else {
                    GraphNode gn = new GraphNode();
                    gn.setPosition(point(e));
                    if (e.hasAttribute("width")) {
                        Dimension d = new Dimension();
                        d.setWidth(Double.parseDouble(e.getAttribute("width")));
                        d.setHeight(Double.parseDouble(e.getAttribute("height")));
                        gn.setSize(d);
                    }
                    ge = gn;
                }
                if (e.hasAttribute("element")) {
                    CoreSemanticModelBridge smb = new CoreSemanticModelBridge();
                    smb.setElement(e.getAttribute("element"));
                    ge.setSemanticModel(smb);
                } else if (e.hasAttribute("typeInfo")) {
                    SimpleSemanticModelBridge smb = new SimpleSemanticModelBridge();
                    smb.setTypeInfo(e.getAttribute("typeInfo"));
                    ge.setSemanticModel(smb);
                }
                byId.put(e.getAttribute("id"), ge);
                container.addContained(ge);
                readContained(e, ge, byId, edges);
            }
        }
    }

    private static Point point(Element e) {
        Point p = new Point();
        p.setX(Double.parseDouble(e.getAttribute("x")));
        p.setY(Double.parseDouble(e.getAttribute("y")));
        return p;
    }

    private void number(GraphElement ge) {
        for (Iterator<DiagramElement> it = ge.getContained(); it.hasNext();) {
            DiagramElement de = it.next();
            ids.put(de, ids.size() + 1);
            if (de instanceof GraphElement) {
                number((GraphElement) de);
            }
        }
    }

    private void element(DiagramElement de, String indent) {
        GraphElement ge = (GraphElement) de;
        boolean edge = ge instanceof GraphEdge;
        StringBuilder sb = new StringBuilder(indent).append(edge ? "<edge" : "<node");
        sb.append(" id=\"").append(ids.get(de)).append('"');
        if (edge) {
            GraphEdge e = (GraphEdge) ge;
            sb.append(" source=\"").append(ref(e.getSource())).append('"');
            sb.append(" target=\"").append(ref(e.getTarget())).append('"');
        } else {
            sb.append(" x=\"").append(num(ge.getPosition().getX())).append('"');
            sb.append(" y=\"").append(num(ge.getPosition().getY())).append('"');
            Dimension size = ((GraphNode) ge).getSize();
            if (size != null) {
                sb.append(" width=\"").append(num(size.getWidth())).append('"');
                sb.append(" height=\"").append(num(size.getHeight())).append('"');
            }
        }
        SemanticModelBridge smb = ge.getSemanticModel();
        if (smb instanceof CoreSemanticModelBridge) {
            sb.append(" element=\"").append(esc(((CoreSemanticModelBridge) smb).getElement())).append('"');
        } else if (smb instanceof SimpleSemanticModelBridge) {
            sb.append(" typeInfo=\"").append(esc(((SimpleSemanticModelBridge) smb).getTypeInfo())).append('"');
        }
        sb.append(">\n");
        String inner = indent + "  ";
        for (Property p : ge.getProperties()) {
            sb.append(inner).append("<property key=\"").append(esc(p.getKey())).append("\" value=\"")
              .append(esc(p.getValue())).append("\"/>\n");
        }
        if (edge) {
            for (Iterator<Point> it = ((GraphEdge) ge).waypoints(); it.hasNext();) {
                Point p = it.next();
                sb.append(inner).append("<waypoint x=\"").append(num(p.getX())).append("\" y=\"")
                  .append(num(p.getY())).append("\"/>\n");
            }
        }
        out.write(sb.toString());
        for (Iterator<DiagramElement> it = ge.getContained(); it.hasNext();) {
            element(it.next(), inner);
        }
        out.write(indent + (edge ? "</edge>\n" : "</node>\n"));
    }

    private String ref(GraphElement ge) {
        Integer id = ge == null ? null : ids.get(ge);
        return id == null ? "" : id.toString();
    }

    static String num(double d) {
        return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
