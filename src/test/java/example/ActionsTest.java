package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActionsTest {
    /** A diagram with two lifelines, a class Cart and the Java interface com.shop.Basket. */
    private static HostRun shop() throws Exception {
        HostRun run = new HostRun();
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "class Cart", "java com.shop.Basket interface");
        return run;
    }

    /** What the command printed after its own echo line. */
    private static String after(String out) {
        return out.substring(out.indexOf('\n') + 1);
    }

    @Test
    public void attachClassifierTypesTheLifelineWithThePickedClassifierOrJavaType() throws Exception {
        HostRun run = shop();
        String out = run.run("select Lifeline1", "answer chooser Cart", "run Attach Classifier...");
        assertTrue(out, out.contains("dialog SelectDialog: choose one of\n  Model\n    Interaction1\n    Cart\n"
                                     + "  Java classes\n  Java interfaces\n    com.shop.Basket\n  Java enums\n"));
        assertTrue(out, out.contains("Property (Property) type='Cart'"));
        assertTrue(out, out.contains("shows '' ':Cart'"));
        out = run.run("select Lifeline2", "answer chooser com.shop.Basket", "run Attach Classifier...");
        assertTrue(out, out.contains("Lifeline 'Lifeline2' represents=(Property)\n"
                                     + "          Comment \"uml_seq:represents:JAVA:com/shop/Basket\""));
        assertTrue(out, out.contains("shows '' ':Basket' icon interface.svg"));
    }

    @Test
    public void cancelOrAnUnknownAnswerInTheChooserChangesNothing() throws Exception {
        HostRun run = shop();
        run.run("select Lifeline1");
        String before = after(run.run("print"));
        String out = run.run("answer chooser Cancel", "run Attach Classifier...");
        assertTrue(out, out.contains("dialog SelectDialog: cancelled\n") && out.endsWith(before));
        out = run.run("answer chooser Till", "run Attach Classifier...");
        assertTrue(out, out.contains("dialog SelectDialog: no choice \"Till\", cancelled\n") && out.endsWith(before));
    }

    @Test
    public void unattachNamesTheReferenceAndRemovesTypeOrJavaMarker() throws Exception {
        HostRun run = shop();
        run.run("drop Cart on Lifeline1", "drop com.shop.Basket on Lifeline2", "select Lifeline1");
        String out = run.run("menu");
        assertTrue(out, out.contains("  Unattach Cart [offered, enabled]\n"));
        out = run.run("run Unattach Cart");
        assertTrue(out, out.contains("Property (Property)\n") && !out.contains("type='Cart'"));
        assertTrue(out, out.contains("shows '' ':'"));
        assertTrue(run.run("run Unattach Cart").endsWith(" is not offered here\n"));
        out = run.run("select Lifeline2", "run unattachReference");
        assertTrue(out, out.contains("Chose Unattach Basket\n"));
        assertFalse(out, out.contains("Comment"));
        assertFalse(out, out.contains(":Basket"));
    }

    @Test
    public void classifierPropertiesOpensTheTypesDialogButNotForAJavaType() throws Exception {
        HostRun run = shop();
        run.run("drop Cart on Lifeline1", "drop com.shop.Basket on Lifeline2");
        String out = run.run("select Lifeline1", "run Classifier Properties...");
        assertTrue(out, out.contains("[Properties dialog] Class 'Cart'\n  owningPackage: 'Shop'\n  name: Cart\n  [OK]\n"));
        out = run.run("select Lifeline2", "menu");
        assertTrue(out, out.contains("  Classifier Properties... [hidden, disabled]\n"));
        assertTrue(run.run("run Classifier Properties").contains("Classifier Properties... is not offered here"));
    }

    @Test
    public void disconnectDebuggerIsNeverOffered() throws Exception {
        HostRun run = shop();
        assertTrue(run.run("menu").contains("    Disconnect Debugger [hidden, disabled]\n"));
        String out = run.run("select Lifeline1", "menu", "run Disconnect Debugger");
        assertTrue(out, out.contains("    Disconnect Debugger [hidden, disabled]\n"));
        assertTrue(out, out.endsWith("Disconnect Debugger is not offered here\n"));
    }

    @Test
    public void deleteLifelineTakesItsPropertyAndTheLastOneTheCollaborationAfterConfirmation() throws Exception {
        HostRun run = shop();
        run.run("drop Cart on Lifeline1", "answer delete OK");
        String out = run.run("select Lifeline1", "delete");
        assertFalse(out, out.contains("[dialog]"));
        assertTrue(out, out.contains("  Package 'Shop'\n    Collaboration 'Collaboration1'\n"
                                     + "      Interaction 'Interaction1'\n        Lifeline 'Lifeline2'\n    Class 'Cart'\n"));
        assertFalse(out, out.contains("Lifeline 'Lifeline1'") || out.contains("Property"));
        run.run("answer delete Cancel");
        String before = after(run.run("print"));
        out = run.run("select Lifeline2", "delete");
        assertTrue(out, out.contains("[dialog] Confirm Delete: the following elements will be deleted:\n"
                                     + "  [x] Collaboration1\n[dialog] answer: Cancel\n") && out.endsWith(before));
        out = run.run("answer delete OK", "delete");
        assertTrue(out, out.endsWith("Model:\n  Package 'Shop'\n    Class 'Cart'\nDiagram:\n"));
    }
}
