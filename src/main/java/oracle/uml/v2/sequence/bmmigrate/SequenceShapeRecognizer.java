/*
 * Chooses a migration transformer by shape type: Lifeline and Message each get a new transformer
 * instance, any other type gets null, and sequence_diagram is the preferred diagram type.
 */
package oracle.uml.v2.sequence.bmmigrate;

import oracle.modeler.bmmigrate.dif.DIFShapeTransformer;
import oracle.modeler.bmmigrate.dif.recognizer.AbstractShapeRecognizer;

public class SequenceShapeRecognizer extends AbstractShapeRecognizer {
  @Override
  protected DIFShapeTransformer recognizeType(String type) {
    if ("Lifeline".equals(type)) {
      return new LifelineTransformer();
    } else if ("Message".equals(type)) {
      return new MessageTransformer();
    }
    return null;
  }
  
  @Override
  public String getPreferredDiagramType() {
    return "sequence_diagram";
  }
}
