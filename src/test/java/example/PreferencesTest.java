/*
 * Checks the sequence diagram preferences. It reads the PreferenceStore groups directly for
 * defaults and definition counts, converts legacy properties through the "convert" command, and
 * uses the "prefs" and "set-pref" commands to show the pages and store a changed value. All tests
 * share one HostRun, and the stores are reached through the static getStore, so a value one test
 * sets is seen by the others.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import oracle.diagram.framework.preference.PreferenceStore;
import oracle.uml.v2.sequence.preference.SequencePreferences;

import org.junit.BeforeClass;
import org.junit.Test;

public class PreferencesTest {
    private static HostRun run;

    @BeforeClass
    public static void start() throws Exception {
        // Set before the HostRun is built, so any AWT code it starts runs in headless mode.
        System.setProperty("java.awt.headless", "true");
        run = new HostRun();
    }

    @Test
    public void definitionsAreRegisteredWithTheirDefaultsUnderTheirGroups() {
        // This test runs no command; the defaults read here must already have been registered when
        // the HostRun was built in start.
        PreferenceStore diagram = PreferenceStore.getStore("sequence_diagram");
        assertEquals(15, diagram.getPreferenceValue(SequencePreferences.DIAGRAM_GRID_SIZE));
        assertEquals(Boolean.FALSE, diagram.getPreferenceValue(SequencePreferences.UML_SEQUENCE_LAYOUT_LIFELINES));
        assertEquals("NO_CROSSINGS", diagram.getPreferenceValue(SequencePreferences.EDGE_CROSSING_TYPE));
        PreferenceStore lifeline = PreferenceStore.getStore("uml-lifeline");
        assertEquals(new Color(0xFFEFB5), lifeline.getPreferenceValue(SequencePreferences.FILL_COLOR));
        // The Lifeline group holds 7 definitions and the Message group holds 4.
        assertEquals(7, lifeline.getDefinitions().length);
        assertEquals(4, PreferenceStore.getStore("uml-message").getDefinitions().length);
    }

    @Test
    public void legacyLayoutLifelinesLandsUnderTheNewKey() throws Exception {
        String out = run.run("convert layoutLifelines=true gridSize=5");
        // Two legacy properties go in and one preference comes out: layoutLifelines is carried
        // over, and gridSize yields no entry.
        assertTrue(out, out.endsWith("Converted 2 legacy properties to 1 preferences:\n  layoutLifelines = true\n"));
        out = run.run("convert gridSize=5");
        // gridSize alone converts to zero preferences, and the summary line is still printed.
        assertTrue(out, out.endsWith("Converted 1 legacy properties to 0 preferences:\n"));
    }

    @Test
    public void pagesShowEachTabAndTickingShowSelectorIsStored() throws Exception {
        String out = run.run("prefs");
        // Each group gets a page, named with its store name, with a Color/Font tab followed by a
        // Display tab.
        assertTrue(out, out.contains("  Page Lifeline (uml-lifeline)\n    Tab \"Color/Font\"\n"));
        assertTrue(out, out.contains("      Secondary Color: #FFC684\n    Tab \"Display\"\n"
                                     + "      Hint: Specify the diagram display properties of lifelines.\n"
                                     + "      [ ] Show Lifeline Selector (mnemonic S)\n  Page Message (uml-message)\n"
                                     + "    Tab \"Color/Font\"\n"));
        out = run.run("set-pref Lifeline ShowSelector true", "prefs");
        // set-pref reports the stored value, and the prefs listing run after it shows the box
        // ticked.
        assertTrue(out, out.contains("uml-lifeline showSelector now reads true"));
        assertTrue(out, out.contains("[x] Show Lifeline Selector"));
        assertEquals(Boolean.TRUE, PreferenceStore.getStore("uml-lifeline")
                                                  .getPreferenceValue(SequencePreferences.UML_LIFELINE_SHOW_SELECTOR));
        // Resets the flag, because the store is shared with the other tests, which expect the box
        // unticked.
        run.run("set-pref Lifeline ShowSelector false");
        assertEquals(Boolean.FALSE, PreferenceStore.getStore("uml-lifeline")
                                                   .getPreferenceValue(SequencePreferences.UML_LIFELINE_SHOW_SELECTOR));
    }
}
