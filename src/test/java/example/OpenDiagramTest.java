/*
 * Opens a new diagram named Shop in a fresh HostRun and checks the printed plugins, preference
 * defaults, Lifeline config, palette entries and context menu.
 */
package example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpenDiagramTest {
    @Test
    public void newDiagramInstallsItsConfigsAndShowsPaletteAndMenu() throws Exception {
        String out = new HostRun().run("open Shop");
        assertTrue(out, out.contains("Plugins: ShapeHighlighter ModularControllerPlugin"));
        assertTrue(out, out.contains("Preference defaults: 12 definitions, grid size 15"));
        assertTrue(out, out.contains("Config sequence_diagram/Lifeline (LifelineConfig)"));
        assertTrue(out, out.contains("    Object Lifeline - Object Lifeline (CreateNodePaletteItemHandler)\n"
                                     + "    Message - Message (CreateLinkPaletteItemHandler)\n"));
        // The menu block is matched as one string, so item order, indentation and the "--"
        // separator all count; "Unattach {0}" is expected with its placeholder left unfilled.
        assertTrue(out, out.contains("  Merge Overlapping Occurrences [hidden, disabled]\n"
                                     + "  Attach Classifier... [hidden, disabled]\n"
                                     + "  Unattach {0} [hidden, disabled]\n"
                                     + "  Classifier Properties... [hidden, disabled]\n  --\n"
                                     + "  Sequence > [hidden]\n    Trace Sequence [hidden, disabled]\n"
                                     + "    Disconnect Debugger [hidden, disabled]\n"));
    }
}
