// Stand-in for the host's modeler-wide preference definitions.
package oracle.modeler.preference;

import java.awt.Color;
import java.awt.Font;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceUtil;
import oracle.diagram.framework.preference.Preferences;
import oracle.diagram.framework.preference.propertyeditor.BooleanPropertyEditor;
import oracle.diagram.framework.preference.propertyeditor.ColorPropertyEditor;

public class BasePreferences extends Preferences {
    public enum EdgeCrossingType {
        NO_CROSSINGS, BRIDGES, TUNNELS;

        public String getPreferenceValue() {
            return name();
        }
    }

    public static final PreferenceDefinition DIAGRAM_SHOW_GRID = diagram("showGrid", Boolean.FALSE, Boolean.class);
    public static final PreferenceDefinition DIAGRAM_GRID_SIZE = diagram("gridSize", 10, Integer.class);
    public static final PreferenceDefinition DIAGRAM_SNAP_TO_GRID = diagram("snapToGrid", Boolean.FALSE, Boolean.class);
    public static final PreferenceDefinition DIAGRAM_MAX_ENTRIES_IN_SHAPE = diagram("maxEntriesInShape", 20, Integer.class);
    public static final PreferenceDefinition DIAGRAM_MAX_SHAPE_WIDTH = diagram("maxShapeWidth", 300, Integer.class);
    public static final PreferenceDefinition DIAGRAM_LAYOUT = diagram("layout", 0, Integer.class);
    public static final PreferenceDefinition DIAGRAM_CONTAINER_LAYOUT = diagram("containerLayout", 0, Integer.class);
    public static final PreferenceDefinition DIAGRAM_MIN_LAYOUT_DISTANCE = diagram("minLayoutDistance", 20, Integer.class);
    public static final PreferenceDefinition DIAGRAM_PAGE_ORIENTATION = diagram("pageOrientation", 0, Integer.class);
    public static final PreferenceDefinition DIAGRAM_ANTIALIAS_TEXT = diagram("antialiasText", Boolean.FALSE, Boolean.class);
    public static final PreferenceDefinition EDGE_CROSSING_TYPE =
        diagram("edgeCrossingType", EdgeCrossingType.BRIDGES.getPreferenceValue(), String.class);

    public static final PreferenceDefinition NODE_LINE_COLOR = graphical("nodeLineColor", Color.BLACK, Color.class);
    public static final PreferenceDefinition EDGE_LINE_COLOR = graphical("edgeLineColor", Color.BLACK, Color.class);
    public static final PreferenceDefinition MODELER_LINE_WIDTH = graphical("lineWidth", 1, Integer.class);
    public static final PreferenceDefinition MODELER_FONT_COLOR = graphical("fontColor", Color.BLACK, Color.class);
    public static final PreferenceDefinition MODELER_FONT =
        graphical("font", new Font(Font.DIALOG, Font.PLAIN, 11), Font.class);

    private static PreferenceDefinition diagram(String key, Object def, Class<?> type) {
        return PreferenceUtil.createPreferenceDefinition(key, null, key, DISPLAY_OPTIONS_GROUP,
                                                         type == Boolean.class ? BooleanPropertyEditor.class : null,
                                                         def, type);
    }

    private static PreferenceDefinition graphical(String key, Object def, Class<?> type) {
        return PreferenceUtil.createPreferenceDefinition(key, null, key, GRAPHICAL_GROUP,
                                                         type == Color.class ? ColorPropertyEditor.class : null,
                                                         def, type);
    }
}
