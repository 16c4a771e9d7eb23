// Stand-in for the host's updater of a shape's colours and font from its config's preferences.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

import java.awt.Color;
import java.awt.Font;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceStore;
import oracle.diagram.framework.preference.Preferences;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.preference.BasePreferences;
import oracle.modeler.preference.PreferencesProvider;
import oracle.modeler.shape.preference.VisualProperty;

public class BasePropertyUpdater implements GraphicPropertyUpdater {
    private final ModelerConfig _config;
    private final PreferenceDefinition _lineColor;
    private final PreferenceDefinition _font;

    /** lineColor and font: the definitions to use instead of the standard ones (null: standard). */
    public BasePropertyUpdater(ModelerConfig config, PreferenceDefinition lineColor, PreferenceDefinition font) {
        _config = config;
        _lineColor = lineColor;
        _font = font;
    }

    public ModelerConfig getConfig() {
        return _config;
    }

    /** Sets fill, line colour, font and font colour of a VisualProperty graphic from the preferences that are defined for it. */
    public void updateProperties(IlvGraphic graphic) {
        PreferencesProvider pp = _config.getExtension(PreferencesProvider.class);
        if (pp == null || !(graphic instanceof VisualProperty)) {
            return;
        }
        PreferenceStore store = pp.getPreferenceStore(graphic);
        VisualProperty vp = (VisualProperty) graphic;
        Object fill = value(store, getShapeFillColorPreference());
        if (fill instanceof Color) {
            vp.setShapeFillColor((Color) fill);
        }
        Object line = value(store, _lineColor != null ? _lineColor
            : defined(store, BasePreferences.NODE_LINE_COLOR) ? BasePreferences.NODE_LINE_COLOR
            : BasePreferences.EDGE_LINE_COLOR);
        if (line instanceof Color) {
            vp.setShapeLineColor((Color) line);
        }
        Object font = value(store, _font != null ? _font : BasePreferences.MODELER_FONT);
        if (font instanceof Font) {
            vp.setShapeFont((Font) font);
        }
        Object fontColor = value(store, BasePreferences.MODELER_FONT_COLOR);
        if (fontColor instanceof Color) {
            vp.setShapeFontColor((Color) fontColor);
        }
    }

    /** The preference that gives the shape's fill colour. */
    protected PreferenceDefinition getShapeFillColorPreference() {
        return Preferences.FILL_COLOR;
    }

    private static boolean defined(PreferenceStore store, PreferenceDefinition def) {
        for (PreferenceDefinition d : store.getDefinitions()) {
            if (d.getKey().equals(def.getKey())) {
                return true;
            }
        }
        return false;
    }

    private static Object value(PreferenceStore store, PreferenceDefinition def) {
        return def != null && defined(store, def) ? store.getPreferenceValue(def) : null;
    }
}
