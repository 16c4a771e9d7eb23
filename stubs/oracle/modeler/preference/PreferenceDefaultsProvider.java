// Stand-in for the host's provider of a diagram type's preference defaults.
package oracle.modeler.preference;

import oracle.diagram.framework.preference.PreferenceStore;

public interface PreferenceDefaultsProvider {
    /** The store holding the defaults. */
    PreferenceStore getDefaultsStore();
}
