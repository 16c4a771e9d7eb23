package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.Dimension;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.Point;
import oracle.diagram.dif.Property;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.shape.config.DefaultNodeGraphicBridge;
import oracle.modeler.shape.config.ShapeConfig;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;

/**
 * Node bridge that also saves the occurrence's manual resize height on the diagram element and
 * restores it from there.
 */
public class ExecutionOccurrenceGraphicBridge extends DefaultNodeGraphicBridge {

    // key of the diagram element property that stores the height set by a
    // manual resize of the execution occurrence
    public static final String MANUAL_RESIZE_HEIGHT_PROPERTY =
        "ExecutionOccurrence.MANUAL_RESIZE_HEIGHT_PROPERTY";

    public ExecutionOccurrenceGraphicBridge(ShapeConfig config) {
        super(config);
    }

    /**
     * The property is created only once and overwritten on later updates, so a node never holds
     * two of them.
     */
    public void updateNode(ModelerGraphicBridge bridge, GraphNode gn) {
        super.updateNode(bridge, gn);
        // when updating the diagram element, save the manual resize height
        ExecutionOccurrenceShape eo =
            (ExecutionOccurrenceShape) bridge.getGraphicMap().findNodeGraphic(gn);

        // The graphic found for gn is assumed to be an ExecutionOccurrenceShape; any other graphic
        // fails the cast.
        float manualResizeHeight = eo.getManualResizeHeight();
        Property property = gn.getProperty(MANUAL_RESIZE_HEIGHT_PROPERTY);
        if (property == null) {
            property = new Property();
            property.setKey(MANUAL_RESIZE_HEIGHT_PROPERTY);
            gn.addProperty(property);
        }
        property.setValue(Float.toString(manualResizeHeight));
    }

    /**
     * Creates node graphic with given graphic node and parent graphic. Adds the
     * graphic to graphic map of given modeler graphic bridge with graphic node
     * as key and also adds the graphic to parent graphic for containing.
     *
     * @param bridge The modeler graphic bridge using this to construct the
     *        graphic.
     * @param gn The graphic node based on which the graphic will be created.
     * @param parentGraphic The parent graphic which will be used to containing
     *        the created graphic.
     * @param ref The element reference for the created graphic.
     */
    public void createNodeGraphic(ModelerGraphicBridge bridge, GraphNode gn,
                                  IlvGraphic parentGraphic, ElementReference ref) {
        Point position = gn.getPosition();
        Dimension size = gn.getSize();
        IlvGraphic g =
            createNodeGraphic(new IlvRect((float) position.getX(), (float) position.getY(),
                                          (float) size.getWidth(), (float) size.getHeight()));
        initGraphic(bridge, gn, g, ref);
        bridge.addGraphic(parentGraphic, gn, g);
    }

    /**
     * Builds a fresh GraphNode from rect and goes through the GraphNode overload, so initGraphic
     * and graphic-map registration run the same way. The new node has no saved height, so the
     * shape starts with 0.
     */
    public IlvGraphic createNodeGraphic(ModelerGraphicBridge bridge, IlvRect rect,
                                        IlvGraphic parentGraphic, ElementReference ref) {
        GraphNode node = new GraphNode();

        Point position = new Point();
        position.setX(rect.getX());
        position.setY(rect.getY());
        node.setPosition(position);

        Dimension size = new Dimension();
        size.setWidth(rect.getWidth());
        size.setHeight(rect.getHeight());
        node.setSize(size);

        SemanticModelBridge smb = createSemanticModelBridge();
        node.setSemanticModel(smb);

        createNodeGraphic(bridge, node, parentGraphic, ref);
        // Depends on addGraphic having registered the graphic under node.
        return (IlvGraphic) bridge.getGraphicMap().findGraphic(node);
    }

    protected void initGraphic(ModelerGraphicBridge bridge, GraphElement ge, IlvGraphic g,
                               ElementReference ref) {
        // restore the manual resize height saved on the diagram element
        Property property = ge.getProperty(MANUAL_RESIZE_HEIGHT_PROPERTY);
        // With no saved property the height is 0. A value that is not a valid float makes
        // Float.valueOf throw NumberFormatException.
        float manualResizeHeight = 0f;
        if (property != null)
            manualResizeHeight = Float.valueOf(property.getValue());
        ((ExecutionOccurrenceShape) g).setManualResizeHeight(manualResizeHeight);
        // The height is set before the superclass initialises the graphic.
        super.initGraphic(bridge, ge, g, ref);
    }

    protected SemanticModelBridge createSemanticModelBridge() {
        return new CoreSemanticModelBridge();
    }

    protected IlvGraphic createNodeGraphic(IlvRect rect) {
        IlvRect r = new IlvRect(rect);
        // A rectangle with zero width or height, such as from a plain click, gets the default 16
        // by 23 size. It is shifted 8 left and 2 up. Example: (100, 50, 0, 0) becomes (92, 48, 16,
        // 23), centred horizontally on x=100.
        if (r.width == 0 || r.height == 0) {
            float width = ExecutionOccurrenceShape.DEFAULT_WIDTH;
            float height = ExecutionOccurrenceShape.DEFAULT_HEIGHT;

            float x = r.x - ExecutionOccurrenceShape.X_LINE_OFFSET;
            float y = r.y - 2f;
            r.reshape(x, y, width, height);
        }

        return new ExecutionOccurrenceShape(r);
    }
}
