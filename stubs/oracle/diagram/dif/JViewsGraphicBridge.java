// Stand-in for the host's bridge between a diagram-interchange model and the graphics of one diagram.
package oracle.diagram.dif;

import ilog.views.IlvGraphic;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class JViewsGraphicBridge {
    private static final Map<IlvGraphic, JViewsGraphicBridge> BRIDGES = new WeakHashMap<IlvGraphic, JViewsGraphicBridge>();

    private final JViewsGraphicMap _map = new JViewsGraphicMap();

    /** Registers the bridge of the diagram whose top manager is given. */
    protected JViewsGraphicBridge(IlvGraphic topManager) {
        synchronized (BRIDGES) {
            BRIDGES.put(topManager, this);
        }
    }

    /** The bridge of the diagram whose top manager is given, or null. */
    public static JViewsGraphicBridge getBridge(IlvGraphic topManager) {
        synchronized (BRIDGES) {
            return BRIDGES.get(topManager);
        }
    }

    public JViewsGraphicMap getGraphicMap() {
        return _map;
    }

    /** Creates the graphics of the container's elements inside the parent graphic. */
    public abstract void createContainedGraphics(GraphElement container, IlvGraphic parentGraphic);

    /** Writes the state of the element's graphic into the element. */
    public abstract void updateElement(DiagramElement element);
}
