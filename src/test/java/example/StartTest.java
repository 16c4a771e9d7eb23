/*
 * Checks what the add-in registers when a HostRun starts: the extension name, the .oxd_seq
 * migration mapping and the sequence shape recognizer. It also checks that a later "addins-loaded"
 * does not register them again, and that the extension name follows the default locale.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import oracle.modeler.bmmigrate.dif.MigrateToDIF;

import org.junit.Test;

public class StartTest {
    @Test
    public void addinRegistersWithMigrationOnceAddinsAreLoaded() throws Exception {
        HostRun run = new HostRun();
        String out = run.output();
        assertTrue(out, out.contains("Extension: UML v2 Sequence Diagram (Oracle)"));
        assertTrue(out, out.contains("Migration: .oxd_seq -> sequence_diagram"));
        assertTrue(out, out.contains("SequenceShapeRecognizer for sequence_diagram"));
        // The recognizer count is taken before addins-loaded, so the assertion below shows that
        // the command adds no second recognizer.
        int recognizers = MigrateToDIF.getShapeRecognizers().size();
        out = run.run("addins-loaded");
        assertEquals(recognizers, MigrateToDIF.getShapeRecognizers().size());
        assertEquals(1, MigrateToDIF.getFileSuffixMappings().size());
    }

    @Test
    public void japaneseLocaleGivesJapaneseExtensionTexts() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale must be changed before the HostRun is built, because the extension
        // texts are read during startup.
        Locale.setDefault(Locale.JAPANESE);
        try {
            String out = new HostRun().output();
            // The expected name is read straight from the Japanese bundle, so the test holds
            // whatever that text is.
            String name = java.util.ResourceBundle.getBundle("oracle.uml.v2.sequence.res.ExtensionResources_ja")
                                                  .getString("EXTENSION_NAME");
            assertTrue(out, out.contains("Extension: " + name + " ("));
        } finally {
            // Restores the locale, so tests that run later in the same JVM keep the original
            // texts.
            Locale.setDefault(saved);
        }
    }
}
