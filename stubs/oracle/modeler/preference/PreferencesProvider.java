// Stand-in for the host's provider of the preferences that apply to a graphic.
package oracle.modeler.preference;

import ilog.views.IlvGraphic;

import oracle.diagram.framework.preference.PreferenceStore;

public interface PreferencesProvider {
    PreferenceStore getPreferenceStore(IlvGraphic graphic);
}
