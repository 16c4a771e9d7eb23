// Stand-in for the host's legacy diagram migration: suffix mappings, shape recognizers and the run.
package oracle.modeler.bmmigrate.dif;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.diagram.dif.GraphNode;
import oracle.diagram.oppparse.OPPDiagram;
import oracle.diagram.oppparse.OPPDiagramEdge;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.recognizer.AbstractShapeRecognizer;

public class MigrateToDIF {
    private static final Map<String, String> suffixes = new LinkedHashMap<String, String>();
    private static final List<AbstractShapeRecognizer> recognizers = new ArrayList<AbstractShapeRecognizer>();

    public static void registerFileSuffixMapping(String suffix, String diagramType) {
        suffixes.put(suffix, diagramType);
    }

    public static void registerShapeRecognizer(AbstractShapeRecognizer recognizer) {
        recognizers.add(recognizer);
    }

    public static Map<String, String> getFileSuffixMappings() {
        return suffixes;
    }

    public static List<AbstractShapeRecognizer> getShapeRecognizers() {
        return recognizers;
    }

    /** The diagram type registered for the file's suffix. */
    public static String getDiagramType(File legacyFile) {
        String name = legacyFile.getName();
        String type = suffixes.get(name.substring(name.lastIndexOf('.') + 1));
        if (type == null) {
            throw new IllegalArgumentException("No diagram type is registered for " + name);
        }
        return type;
    }

    /**
     * Host entry: migrates a legacy diagram file. Each top-level shape goes to the first recognizer
     * (those preferring the diagram type first) that gives a transformer; nodes go before edges.
     * Shapes that no recognizer takes are left out and named in skipped.
     */
    public static GraphNode migrate(File legacyFile, List<String> skipped) throws Exception {
        String type = getDiagramType(legacyFile);
        OPPDiagram diagram = OPPDiagram.read(legacyFile);
        List<AbstractShapeRecognizer> ordered = new ArrayList<AbstractShapeRecognizer>();
        for (AbstractShapeRecognizer r : recognizers) {
            if (type.equals(r.getPreferredDiagramType())) {
                ordered.add(r);
            }
        }
        for (AbstractShapeRecognizer r : recognizers) {
            if (!ordered.contains(r)) {
                ordered.add(r);
            }
        }
        GraphNode root = new GraphNode();
        DIFDiagramVisitor visitor = new DIFDiagramVisitor();
        visitor.setDIFMapping(diagram, root);
        for (boolean edges : new boolean[] { false, true }) {
            for (OPPTopLevelShape shape : diagram.getShapes()) {
                if ((shape instanceof OPPDiagramEdge) != edges) {
                    continue;
                }
                DIFShapeTransformer transformer = null;
                for (int i = 0; transformer == null && i < ordered.size(); i++) {
                    transformer = ordered.get(i).recognize(shape);
                }
                if (transformer == null) {
                    skipped.add(shape.getPrimaryElementReference() == null ? "?" : shape.getPrimaryElementReference().getType());
                } else {
                    transformer.transformShape(visitor, shape);
                }
            }
        }
        return root;
    }
}
