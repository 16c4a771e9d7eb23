// Stand-in for the host's common preference definitions and groups.
package oracle.diagram.framework.preference;

import java.awt.Color;

import oracle.diagram.framework.preference.propertyeditor.ColorPropertyEditor;

/**
 * FILL_COLOR has no bundle, so its name is "fillColor".
 */
public class Preferences {
    public static final String GRAPHICAL_GROUP = "graphical";
    public static final String DISPLAY_OPTIONS_GROUP = "displayOptions";

    public static final PreferenceDefinition FILL_COLOR =
        PreferenceUtil.createPreferenceDefinition("fillColor", null, "fillColor", GRAPHICAL_GROUP,
                                                  ColorPropertyEditor.class, Color.WHITE, Color.class);
}
