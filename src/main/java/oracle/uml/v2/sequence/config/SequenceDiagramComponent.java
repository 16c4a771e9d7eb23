package oracle.uml.v2.sequence.config;

import oracle.diagram.core.context.DiagramContext;
import oracle.modeler.config.ModelerComponent;

/**
 * Adds nothing to ModelerComponent; install only delegates.
 */
public class SequenceDiagramComponent extends ModelerComponent {

  /**
   * Install the plugins for this SPI
   * @param context Diagram Context
   */
    @Override
    public void install(DiagramContext context) {
        super.install(context);
    }


}
