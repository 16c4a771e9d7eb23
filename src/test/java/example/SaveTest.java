/*
 * Checks that a diagram survives a save and reopen, that a migrated diagram opens with its message
 * sorts, and that model edits reach an open diagram. Each test builds its own HostRun, and each
 * test gets a fresh temporary folder from the per-test rule. Commands run in order within one
 * host, so a later run call sees the diagram left by earlier ones.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps everything from the last "Diagram:" onwards, so outputs printed after different
     * commands can be compared by their final diagram dump; without that marker the substring call
     * throws, because lastIndexOf gives -1.
     */
    private static String diagramPart(String out) {
        return out.substring(out.lastIndexOf("Diagram:"));
    }

    @Test
    public void reopensSavedDiagramWithSameShapes() throws Exception {
        HostRun run = new HostRun();
        String file = new File(tmp.getRoot(), "shop.dif").getPath();
        // Builds three named lifelines, a call from cart to bank and an async message from bank to
        // log, then resizes one execution occurrence before saving.
        String saved = run.run("open Shop", "lifeline 100 50", "rename Lifeline1 cart", "lifeline 300 50",
                               "rename Lifeline2 bank", "lifeline 500 50", "rename Lifeline3 log",
                               "message call cart 120 bank 120", "message async bank 150 log 150",
                               "resize-eo 20_execspec 30", "save " + file);
        assertTrue(saved, saved.contains("MANUAL_RESIZE_HEIGHT_PROPERTY\" value=\"53.0\""));
        String reopened = run.run("close", "open Shop " + file);
        // After close and reopen, the async message must end on log's execution occurrence at its
        // stored point.
        assertTrue(reopened, reopened.contains("to ExecutionOccurrenceShape '40_execspec' of 'log' points (358,150)"));
        // The whole diagram dump must match what was shown before the save.
        assertEquals(diagramPart(saved), diagramPart(reopened));
        // A second save must still write the asynch sort.
        assertTrue(run.run("save " + file).contains("value=\"asynchCall\""));
    }

    @Test
    public void migratedDiagramOpensWithItsSorts() throws Exception {
        File legacy = new File(tmp.getRoot(), "Checkout.oxd_seq");
        // REPLACE_EXISTING lets the copy succeed even if the file is already in the folder.
        Files.copy(new File("example/legacy/Checkout.oxd_seq").toPath(), legacy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String dif = new File(tmp.getRoot(), "Checkout.dif").getPath();
        HostRun run = new HostRun();
        // the model lacks what the file names: the shapes open without names
        String bare = run.run("migrate " + legacy, "open Shop " + dif);
        assertTrue(bare, bare.contains("LifelineHeaderBox 'LifelineShape.HEADER' [0,0 100x40] shows '' ':'"));
        // The same .dif is opened again after the legacy model is imported, so the shapes now get
        // their names.
        String out = run.run("legacy-model " + legacy, "open Shop " + dif, "save " + new File(tmp.getRoot(), "x.dif"));
        assertTrue(out, out.contains("shows 'cart' ':'") && out.contains("shows 'bank' ':'"));
        assertTrue(out, out.contains("MessageLinkImage 'pay' from ExecutionOccurrenceShape 'cart-eo1' of 'cart' to LifelineShape 'bank'"));
        // Only the text from the save message onwards is searched, so each sort must appear in the
        // saved XML and not merely in earlier output.
        String xml = out.substring(out.indexOf("Saved x.dif"));
        for (String sort : new String[] { "synchCall", "asynchCall", "createMessage", "reply" }) {
            assertTrue(sort, xml.contains("MESSAGE_SORT_GRAPHIC_PROPERTY\" value=\"" + sort + "\""));
        }
    }

    @Test
    public void modelChangesReachOpenDiagram() throws Exception {
        HostRun run = new HostRun();
        run.run("open Shop", "lifeline 100 50", "rename Lifeline1 cart", "lifeline 300 50", "rename Lifeline2 bank",
                "class Cart", "message call cart 120 bank 120");
        // Renaming, retyping and deleting happen in the model only; the diagram dump must show the
        // new name and type, and no message.
        String out = run.run("model-rename cart basket", "model-type basket Cart", "model-delete Message1");
        String after = diagramPart(out);
        assertTrue(after, after.contains("shows 'basket' ':Cart'"));
        assertFalse(after, after.contains("MessageLinkImage"));
    }
}
