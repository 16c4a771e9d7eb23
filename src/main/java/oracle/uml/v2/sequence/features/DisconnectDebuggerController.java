/*
 * Controller registered for any selection type that is never offered or enabled: canHandle and
 * isAvailable always return false, and handle does nothing.
 */
package oracle.uml.v2.sequence.features;

import oracle.ide.Context;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.controller.core.ControllerType;
import oracle.modeler.controller.core.ModelerController;

public class DisconnectDebuggerController extends ModelerController {
    public DisconnectDebuggerController() {
        super(ControllerType.ANY);
    }
    
    @Override
    protected void handle(Context context, GraphicGrouper grouper) {
    }
    
    @Override
    protected boolean canHandle(Context context, GraphicGrouper grouper) {
        return false;
    }
    
    @Override
    protected boolean isAvailable(Context context, GraphicGrouper grouper) {
       return false;
    }
}
