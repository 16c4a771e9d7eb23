// Stand-in for the host's provider that picks an in-place editor provider by the edited text's name.
package oracle.modeler.shape.edit;

import java.util.HashMap;
import java.util.Map;

import oracle.diagram.framework.interaction.EditInteractor;
import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.interaction.InPlaceEditor;

public class InPlaceEditorProviderMap implements InPlaceEditorProvider {
    private final Map<String, InPlaceEditorProvider> _providers = new HashMap<String, InPlaceEditorProvider>();

    public InPlaceEditorProviderMap() {
    }

    /**
     * The provider for edited texts named name; key narrows it to one kind of main graphic
     * (a Class), null for any.
     */
    public void registerProvider(Object key, String name, InPlaceEditorProvider provider) {
        _providers.put(key(key, name), provider);
    }

    public InPlaceEditor getInPlaceEditorForGraphic(EditInteractor editInteractor, InPlaceEditContext initialContext) {
        String name = initialContext.getEditedObject() == null ? null : initialContext.getEditedObject().getName();
        InPlaceEditorProvider p = null;
        if (initialContext.getMainObject() != null) {
            p = _providers.get(key(initialContext.getMainObject().getClass(), name));
        }
        if (p == null) {
            p = _providers.get(key(null, name));
        }
        return p == null ? null : p.getInPlaceEditorForGraphic(editInteractor, initialContext);
    }

    private static String key(Object key, String name) {
        return (key instanceof Class ? ((Class<?>) key).getName() : String.valueOf(key)) + "|" + name;
    }
}
