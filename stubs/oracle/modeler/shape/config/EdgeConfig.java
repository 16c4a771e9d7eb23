// Stand-in for the host's config of a kind of link shape.
package oracle.modeler.shape.config;

import oracle.modeler.dif.EdgeGraphicBridge;
import oracle.modeler.dif.EndFinder;

public class EdgeConfig extends ShapeConfig {
    public EdgeConfig(String typeId) {
        super(typeId);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        put(EdgeGraphicBridge.class, createGraphicBridge());
        put(EndFinder.class, createEndFinder());
    }

    protected EdgeGraphicBridge createGraphicBridge() {
        return null;
    }

    protected EndFinder createEndFinder() {
        return null;
    }
}
