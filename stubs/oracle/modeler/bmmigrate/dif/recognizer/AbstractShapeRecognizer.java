// Stand-in for the host's recognizer that picks a transformer for a legacy shape by its element type.
package oracle.modeler.bmmigrate.dif.recognizer;

import oracle.diagram.oppparse.OPPTopLevelShape;
import oracle.modeler.bmmigrate.dif.DIFShapeTransformer;

public abstract class AbstractShapeRecognizer {
    /** A new transformer for shapes of this legacy element type, or null when it is not this one's. */
    protected abstract DIFShapeTransformer recognizeType(String type);

    public String getPreferredDiagramType() {
        return null;
    }

    public DIFShapeTransformer recognize(OPPTopLevelShape shape) {
        return shape.getPrimaryElementReference() == null ? null
                                                          : recognizeType(shape.getPrimaryElementReference().getType());
    }
}
