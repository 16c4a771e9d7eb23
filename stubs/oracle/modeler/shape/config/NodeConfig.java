// Stand-in for the host's config of a kind of node shape.
package oracle.modeler.shape.config;

import oracle.modeler.dif.NodeGraphicBridge;

public class NodeConfig extends ShapeConfig {
    public NodeConfig(String typeId) {
        super(typeId);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        put(NodeGraphicBridge.class, createGraphicBridge());
    }

    protected NodeGraphicBridge createGraphicBridge() {
        return null;
    }

    /** Whether such nodes may be placed at the top level of a diagram (not only inside another node). */
    protected boolean isDiagramRoot() {
        return true;
    }
}
