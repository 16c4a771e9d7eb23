// Stand-in for the host's transformer of one legacy top-level shape into the new diagram model.
package oracle.modeler.bmmigrate.dif;

import java.util.HashMap;
import java.util.Map;

import oracle.diagram.dif.Dimension;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.diagram.dif.SimpleSemanticModelBridge;
import oracle.diagram.oppparse.OPPDiagramShape;
import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.diagram.framework.preference.Preferences;
import oracle.diagram.oppparse.OPPGraphicalProperties;
import oracle.modeler.bmmigrate.dif.preference.DIFGraphicalPropertiesTransformer;
import oracle.modeler.bmmigrate.preference.DisplayPreferencesTransformer;
import oracle.modeler.bmmigrate.preference.GraphicalPropertiesTransformer;
import oracle.modeler.preference.BasePreferences;

public abstract class DIFShapeTransformer {
    private final String domainPrefix;
    private final GraphicalPropertiesTransformer graphicalTransformer = new DIFGraphicalPropertiesTransformer();
    private final DisplayPreferencesTransformer displayTransformer = new DisplayPreferencesTransformer();
    private final Map<String, String> internalShapeMappings = new HashMap<String, String>();

    protected DIFShapeTransformer(String domainPrefix) {
        this.domainPrefix = domainPrefix;
        graphicalTransformer.registerPreferenceMapping(OPPGraphicalProperties.Property.FILL_COLOR, Preferences.FILL_COLOR);
        graphicalTransformer.registerPreferenceMapping(OPPGraphicalProperties.Property.FONT_COLOR,
                                                       BasePreferences.MODELER_FONT_COLOR);
    }

    public String getDomainPrefix() {
        return domainPrefix;
    }

    public GraphicalPropertiesTransformer getGraphicalPropertiesTransformer() {
        return graphicalTransformer;
    }

    public DisplayPreferencesTransformer getDisplayPreferencesTransformer() {
        return displayTransformer;
    }

    protected void addInternalShapeMapping(String legacyName, String newName) {
        internalShapeMappings.put(legacyName, newName);
    }

    /** Builds the new element, adds it to its parent's new element and records the mapping. */
    public abstract GraphElement transformShape(DIFDiagramVisitor visitor, OPPTopLevelShape shape);

    protected abstract SemanticModelBridge createSemanticModelBridge(DIFDiagramVisitor visitor, OPPTopLevelShape shape);

    /** Common part of transformShape: semantic model, preferences, parent and mapping. */
    protected void initElement(DIFDiagramVisitor visitor, OPPTopLevelShape shape, GraphElement element) {
        element.setSemanticModel(createSemanticModelBridge(visitor, shape));
        graphicalTransformer.transformPreferences(shape.getGraphicalProperties(), element);
        displayTransformer.transformPreferences(shape.getDisplayPreferences(), element);
        GraphElement parent = visitor.getDIFMapping(shape.getParent());
        parent.addContained(element);
        visitor.setDIFMapping(shape, element);
    }

    /** A label or other internal shape becomes a node named by its (mapped) name, at its relative place. */
    protected void transformInternalShape(DIFDiagramVisitor visitor, GraphElement parent, OPPDiagramShape shape) {
        String name = internalShapeMappings.containsKey(shape.getName()) ? internalShapeMappings.get(shape.getName())
                                                                          : shape.getName();
        GraphNode node = new GraphNode();
        SimpleSemanticModelBridge smb = new SimpleSemanticModelBridge();
        smb.setTypeInfo(name);
        node.setSemanticModel(smb);
        node.getPosition().setX(shape.getX());
        node.getPosition().setY(shape.getY());
        node.setSize(size(shape));
        parent.addContained(node);
        visitor.setDIFMapping(shape, node);
    }

    protected static Dimension size(OPPDiagramShape shape) {
        Dimension d = new Dimension();
        d.setWidth(shape.getWidth());
        d.setHeight(shape.getHeight());
        return d;
    }
}
