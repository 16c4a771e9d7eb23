// Stand-in for the host's modeler context: the services (extensions) of one open diagram.
package oracle.modeler.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.diagram.core.context.DiagramContext;
import oracle.ide.Context;

public class ModelerContext {
    private static final Map<IlvManager, ModelerContext> CONTEXTS = new WeakHashMap<IlvManager, ModelerContext>();

    private final DiagramContext _diagramContext;
    private final Map<Class<?>, Object> _extensions = new HashMap<Class<?>, Object>();
    private final Context _ideContext;

    /** Host entry: the context of the diagram whose top manager is the diagram context's grapher. */
    public ModelerContext(DiagramContext diagramContext) {
        _diagramContext = diagramContext;
        _ideContext = new Context(diagramContext, null);
        synchronized (CONTEXTS) {
            CONTEXTS.put(diagramContext.getManagerView().getManager(), this);
        }
    }

    /** The context of the diagram that holds the graphic (at any nesting depth), or null. */
    public static ModelerContext getContext(IlvGraphic graphic) {
        IlvGraphic g = graphic;
        while (g != null) {
            if (g instanceof IlvManager) {
                synchronized (CONTEXTS) {
                    ModelerContext mc = CONTEXTS.get(g);
                    if (mc != null) {
                        return mc;
                    }
                }
            }
            IlvGraphicBag bag = g.getGraphicBag();
            g = bag instanceof IlvGraphic ? (IlvGraphic) bag : null;
        }
        return null;
    }

    public static ModelerContext getContext(DiagramContext context) {
        return context == null ? null : context.getModelerContext();
    }

    public DiagramContext getDiagramContext() {
        return _diagramContext;
    }

    /** The IDE context of the diagram editor. */
    public Context getIdeContext() {
        return _ideContext;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<T> key) {
        return (T) _extensions.get(key);
    }

    /** Host entry: registers a service of this diagram. */
    public void putExtension(Class<?> key, Object extension) {
        _extensions.put(key, extension);
    }
}
