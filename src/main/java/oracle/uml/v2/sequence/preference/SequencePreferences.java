/*
 * Declares the preference definitions for sequence diagrams, lifelines and messages and groups
 * them into one array per element kind. Diagram-level definitions are built from base diagram
 * preferences with sequence-specific defaults, while layoutLifelines, secondaryColor and
 * showSelector are new definitions labelled from RESOURCES. SequenceDefaultsInitializer registers
 * the arrays, and the preference panels refer to single definitions such as showSelector and
 * secondaryColor. Every member is a static final initialized in declaration order.
 */
package oracle.uml.v2.sequence.preference;

import java.awt.Color;
import java.util.ResourceBundle;

import oracle.diagram.framework.preference.PreferenceDefinition;
import oracle.diagram.framework.preference.PreferenceUtil;
import oracle.diagram.framework.preference.Preferences;
import oracle.diagram.framework.preference.propertyeditor.BooleanPropertyEditor;
import oracle.diagram.framework.preference.propertyeditor.ColorPropertyEditor;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.preference.BasePreferences;
import oracle.modeler.uml.preference.UMLPreferences;

/**
 * SequencePreferences class contains the keys to be used in setting or getting
 * preferences.
 */
public class SequencePreferences extends UMLPreferences {
    /**
     * Declared first because the createPreferenceDefinition calls below use it by simple name;
     * placed after them, those uses would be illegal forward references and would not compile.
     */
    public static final ResourceBundle RESOURCES =
        BundleLoader.getBundle("oracle.uml.v2.sequence.res.PreferenceResources");
    /**
     * This is the same string SequenceDefaultsInitializer registers the diagram array under.
     */
    public static final String UML_SEQUENCE_DIAGRAM_SETTINGS_KEY =
        "sequence_diagram";
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_SHOW_GRID =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_SHOW_GRID,
                                                    Boolean.TRUE);
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_GRID_SIZE =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_GRID_SIZE,
                                                    new Integer(15));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_SNAP_TO_GRID =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_SNAP_TO_GRID,
                                                    Boolean.TRUE);
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_MAX_ENTRIES_IN_SHAPE =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_MAX_ENTRIES_IN_SHAPE,
                                                    new Integer(10));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_MAX_SHAPE_WIDTH =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_MAX_SHAPE_WIDTH,
                                                    new Integer(200));

    /* Layout */
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_LAYOUT =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_LAYOUT,
                                                    new Integer(1));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_CONTAINER_LAYOUT =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_CONTAINER_LAYOUT,
                                                    new Integer(1));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_MIN_LAYOUT_DISTANCE =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_MIN_LAYOUT_DISTANCE,
                                                    new Integer(40));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_PAGE_ORIENTATION =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_PAGE_ORIENTATION,
                                                    new Integer(0));
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_ANTIALIAS_TEXT =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.DIAGRAM_ANTIALIAS_TEXT,
                                                    Boolean.TRUE);
    /**
     * The default is the preference value of the NO_CROSSINGS edge-crossing type, not the enum
     * constant itself.
     */
    public static final PreferenceDefinition UML_SEQUENCE_DIAGRAM_EDGE_CROSSINGS =
        PreferenceUtil.createPreferenceDefinitionAs(BasePreferences.EDGE_CROSSING_TYPE,
                                                    BasePreferences.EdgeCrossingType.NO_CROSSINGS.getPreferenceValue());

    /**
     * Its name matches the property name SequenceDiagramConverter maps onto this definition.
     */
    public static final PreferenceDefinition UML_SEQUENCE_LAYOUT_LIFELINES =
        PreferenceUtil.createPreferenceDefinition("layoutLifelines",
                                                  RESOURCES,
                                                  "layoutLifelines",
                                                  Preferences.DISPLAY_OPTIONS_GROUP,
                                                  BooleanPropertyEditor.class,
                                                  Boolean.FALSE,
                                                  Boolean.class);

    /**
     * Holds all twelve diagram-level definitions declared above, in a different order from their
     * declarations. Each element must be declared before this array, for the same
     * forward-reference reason as RESOURCES.
     */
    public static final PreferenceDefinition[] UML_SEQUENCE_DIAGRAM_PREFERENCES =
    {
        UML_SEQUENCE_DIAGRAM_SHOW_GRID, UML_SEQUENCE_DIAGRAM_SNAP_TO_GRID,
        UML_SEQUENCE_DIAGRAM_GRID_SIZE, UML_SEQUENCE_DIAGRAM_ANTIALIAS_TEXT,
        UML_SEQUENCE_DIAGRAM_MAX_ENTRIES_IN_SHAPE,
        UML_SEQUENCE_DIAGRAM_MAX_SHAPE_WIDTH,
        UML_SEQUENCE_DIAGRAM_MIN_LAYOUT_DISTANCE, UML_SEQUENCE_DIAGRAM_LAYOUT,
        UML_SEQUENCE_DIAGRAM_CONTAINER_LAYOUT,
        UML_SEQUENCE_DIAGRAM_PAGE_ORIENTATION,
        UML_SEQUENCE_DIAGRAM_EDGE_CROSSINGS, UML_SEQUENCE_LAYOUT_LIFELINES
    };


    /* Lifeline */
    public static final String UML_LIFELINE_SETTINGS_KEY = "uml-lifeline";
    /**
     * Color.decode parses the hexadecimal string into the default fill colour for lifelines.
     */
    public static final PreferenceDefinition UML_LIFELINE_FILL_COLOR =
        PreferenceUtil.createPreferenceDefinitionAs(Preferences.FILL_COLOR,
                                                    Color.decode("0xFFEFB5"));
    /**
     * LifelineOptions builds its colour-and-font tab around this definition through
     * ColorFontOptions.
     */
    public static final PreferenceDefinition UML_LIFELINE_SECONDARY_COLOR =
        PreferenceUtil.createPreferenceDefinition("secondaryColor",
                                                  RESOURCES,
                                                  "secondaryColor",
                                                  Preferences.GRAPHICAL_GROUP,
                                                  ColorPropertyEditor.class,
                                                  Color.decode("0xFFC684"),
                                                  Color.class);
    /**
     * Backs the single check box on the lifeline display options panel and defaults to unchecked.
     */
    public static final PreferenceDefinition UML_LIFELINE_SHOW_SELECTOR =
        PreferenceUtil.createPreferenceDefinition("showSelector",
                                                  RESOURCES,
                                                  "showSelector",
                                                  Preferences.DISPLAY_OPTIONS_GROUP,
                                                  BooleanPropertyEditor.class,
                                                  Boolean.FALSE,
                                                  Boolean.class);

    /**
     * Mixes the three lifeline-specific definitions with the inherited NODE_LINE_COLOR,
     * MODELER_LINE_WIDTH, MODELER_FONT_COLOR and MODELER_FONT.
     */
    public static final PreferenceDefinition[] UML_LIFELINE_PREFERENCES =
    {
        UML_LIFELINE_SHOW_SELECTOR, UML_LIFELINE_FILL_COLOR,
        NODE_LINE_COLOR, MODELER_LINE_WIDTH, MODELER_FONT_COLOR, MODELER_FONT,
        UML_LIFELINE_SECONDARY_COLOR
    };

    /* Message */
    public static final String UML_MESSAGE_SETTINGS_KEY = "uml-message";
    /**
     * Messages get no definitions of their own; this array holds only inherited ones.
     */
    public static final PreferenceDefinition[] UML_MESSAGE_PREFERENCES =
    {
        EDGE_LINE_COLOR,
        MODELER_LINE_WIDTH,
        MODELER_FONT,
        MODELER_FONT_COLOR
    };
}
