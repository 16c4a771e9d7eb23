// Stand-in for the host's legacy diagram model: a parsed legacy diagram file (plain XML, see README).
package oracle.diagram.oppparse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * read parses the file with DOM, and readChildren walks it depth first: artifact elements become
 * property maps keyed by their cid, while node and edge elements become shapes with bounds, a
 * reference, and their graphical, display, internal, connection point and waypoint children. Node
 * or edge elements nested inside one are read with that shape as parent. Edge ends are looked up
 * by id only after the whole tree is read, so an edge may name a later shape, and an unknown id
 * leaves null. Missing numbers read as 0.
 */
public class OPPDiagram implements OPPContainer {
    private final Map<OPPCID, OPPArtifact> artifacts = new HashMap<OPPCID, OPPArtifact>();
    private final List<OPPTopLevelShape> shapes = new ArrayList<OPPTopLevelShape>();

    public static OPPDiagram getDiagram(OPPDiagramShape shape) {
        OPPContainer c = shape.getParent();
        while (c instanceof OPPDiagramShape) {
            c = ((OPPDiagramShape) c).getParent();
        }
        return (OPPDiagram) c;
    }

    public OPPArtifact getArtifact(OPPCID cid) {
        return artifacts.get(cid);
    }

    public OPPElementReference getPrimaryElementReference() {
        return null;
    }

    /** Every top-level shape, nested ones after their parents, in file order. */
    public List<OPPTopLevelShape> getShapes() {
        return shapes;
    }

    /** Host entry: reads a legacy diagram file. */
    public static OPPDiagram read(File file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        OPPDiagram d = new OPPDiagram();
        Map<String, Object> ids = new HashMap<String, Object>();
        Map<OPPDiagramEdge, Element> edges = new HashMap<OPPDiagramEdge, Element>();
        d.readChildren(root, d, ids, edges);
        for (Map.Entry<OPPDiagramEdge, Element> e : edges.entrySet()) {
            e.getKey().route.source = ids.get(e.getValue().getAttribute("source"));
            e.getKey().route.destination = ids.get(e.getValue().getAttribute("destination"));
        }
        return d;
    }

    private void readChildren(Element parentElement, OPPContainer parent, Map<String, Object> ids,
                              Map<OPPDiagramEdge, Element> edges) {
        for (Element e : children(parentElement)) {
            String tag = e.getTagName();
            if (tag.equals("artifact")) {
                OPPArtifact a = new OPPArtifact();
                for (Element p : children(e)) {
                    a.properties.put(p.getAttribute("name"), new OPPArtifactProperty(p.getAttribute("value")));
                }
                artifacts.put(new OPPCID(e.getAttribute("cid")), a);
            } else if (tag.equals("node") || tag.equals("edge")) {
                OPPTopLevelShape s = tag.equals("node") ? new OPPDiagramNode() : new OPPDiagramEdge();
                shape(s, e, parent);
                s.reference = reference(e);
                ids.put(e.getAttribute("id"), s);
                shapes.add(s);
                if (s instanceof OPPDiagramEdge) {
                    edges.put((OPPDiagramEdge) s, e);
                }
                for (Element c : children(e)) {
                    String ctag = c.getTagName();
                    if (ctag.equals("graphical")) {
                        s.graphicalProperties.values.put(OPPGraphicalProperties.Property.valueOf(c.getAttribute("name")),
                                                         c.getAttribute("value"));
                    } else if (ctag.equals("display")) {
                        s.displayPreferences.put(c.getAttribute("name"), c.getAttribute("value"));
                    } else if (ctag.equals("internal")) {
                        OPPDiagramShape is = new OPPDiagramShape();
                        shape(is, c, s);
                        is.name = c.getAttribute("name");
                        s.internalShapes.add(is);
                    } else if (ctag.equals("connectionPoint")) {
                        OPPConnectionPoint cp = new OPPConnectionPoint();
                        shape(cp, c, s);
                        cp.reference = reference(c);
                        ids.put(c.getAttribute("id"), cp);
                        ((OPPDiagramNode) s).connectionPoints.add(cp);
                    } else if (ctag.equals("waypoint")) {
                        ((OPPDiagramEdge) s).route.points.add(new double[] { num(c, "x"), num(c, "y") });
                    }
                }
                readChildren(e, s, ids, edges);
            }
        }
    }

    private static void shape(OPPDiagramShape s, Element e, OPPContainer parent) {
        s.parent = parent;
        s.x = num(e, "x");
        s.y = num(e, "y");
        s.width = num(e, "width");
        s.height = num(e, "height");
    }

    private static OPPElementReference reference(Element e) {
        return new OPPElementReference(e.getAttribute("type"), e.getAttribute("refClass"), e.getAttribute("ref"));
    }

    private static double num(Element e, String name) {
        String v = e.getAttribute(name);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nl.item(i));
            }
        }
        return list;
    }
}
