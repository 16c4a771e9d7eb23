/*
 * Checks lifeline creation, classifier drops, renaming, labels, the selector preference, hover
 * highlighting and the move, resize and layout behaviour by driving a host opened on the package
 * Shop and asserting on its printed dump. Each test builds its own HostRun through open, so no
 * diagram is shared between tests. Shapes print as [x,y widthxheight], and the parts of a lifeline
 * print relative to the lifeline shape.
 */
package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LifelineTest {
    private static HostRun open() throws Exception {
        HostRun run = new HostRun();
        run.run("open Shop");
        return run;
    }

    @Test
    public void clickAndDefaultActionCreateLifelinesInOneInteraction() throws Exception {
        HostRun run = open();
        // Placing a lifeline by a click leaves the header's name in in-place editing.
        String out = run.run("lifeline 100 50");
        assertTrue(out, out.contains("Editing in place: 'name' text of GraduatedHeaderBox"));
        // The default action adds Lifeline2 to the same Interaction as the clicked lifeline and
        // places it at x 350.
        out = run.run("lifeline-default");
        assertTrue(out, out.contains("  Package 'Shop'\n    Collaboration 'Collaboration1'\n"
                                     + "      Interaction 'Interaction1'\n        Lifeline 'Lifeline1'\n"
                                     + "        Lifeline 'Lifeline2'\n"));
        // The height of 212 is split between header and line: the header takes 40, and the line
        // starts at y 40 and is 212 - 40 = 172 long, centred at x 50 of the 100 width.
        assertTrue(out, out.contains("LifelineShape '' of Lifeline 'Lifeline2' [350,50 100x212]"));
        assertTrue(out, out.contains("    LifelineHeaderBox 'LifelineShape.HEADER' [0,0 100x40] shows '' ':'\n"
                                     + "    IlvLine 'LifelineShape.LINE' [50,40 0x172]"));
    }

    @Test
    public void droppedClassifierTypesTheLifeline() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50", "lifeline 300 50", "class Cart", "java com.shop.Basket interface");
        String out = run.run("drop Cart on Lifeline1");
        assertTrue(out, out.contains("Property (Property) type='Cart'"));
        assertTrue(out, out.contains("shows '' ':Cart'"));
        out = run.run("drop com.shop.Basket on Lifeline2");
        assertTrue(out, out.contains("Comment \"uml_seq:represents:JAVA:com/shop/Basket\""));
        assertTrue(out, out.contains("shows '' ':Basket' icon interface.svg"));
    }

    @Test
    public void dropOfNoClassifierOrOntoNoHeaderChangesNothing() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50", "class Cart");
        // The echo line of print is cut off so the dump can be matched at the end of later
        // outputs.
        String before = run.run("print").substring("> print\n".length());
        // Neither a package nor a collaboration is taken as the lifeline's type, and the dump
        // stays as it was.
        assertTrue(before, run.run("drop Shop on Lifeline1").endsWith(before));
        assertTrue(before, run.run("drop Collaboration1 on Lifeline1").endsWith(before));
        // A drop on the line part instead of the header is ignored as well.
        assertTrue(before, run.run("drop Cart on Lifeline1 line").endsWith(before));
    }

    @Test
    public void renameInPlaceNamesTheRepresentedProperty() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50");
        // Renaming edits the name of the represented Property, while the Lifeline element keeps
        // the name 'Lifeline1'. The properties command then finds the element by its new name.
        String out = run.run("rename Lifeline1 cart");
        assertTrue(out, out.contains("Lifeline 'Lifeline1' represents='cart'"));
        assertTrue(out, out.contains("shows 'cart' ':'"));
        out = run.run("properties cart");
        assertTrue(out, out.startsWith("> properties cart\n[Properties dialog] Property 'cart'\n"));
    }

    @Test
    public void labelsOfLifelineHeaderAndLine() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50", "lifeline 300 50", "class Cart", "drop Cart on Lifeline1", "rename Lifeline1 cart");
        // All three parts share the structure label name:Type, while the descriptions add
        // '(header)' or '(line)' to the name.
        String out = run.run("labels cart");
        assertTrue(out, out.contains("LifelineShape: structure 'cart:Cart', description 'cart'\n"
                                     + "LifelineHeaderBox: structure 'cart:Cart', description 'cart (header)'\n"
                                     + "IlvLine: structure 'cart:Cart', description 'cart (line)'\n"));
        out = run.run("labels Lifeline2");
        // A lifeline whose Property has no name gets '<no name>' in its description.
        assertTrue(out, out.contains("description '<no name>'"));
    }

    @Test
    public void selectorPreferenceShowsOnTheDiagram() throws Exception {
        HostRun run = open();
        // The selector c1 is set, but while the preference is off the header shows only the name.
        run.run("lifeline 100 50", "rename Lifeline1 cart", "selector cart c1");
        assertTrue(run.output(), run.output().contains("shows 'cart' ':'"));
        String out = run.run("set-pref Lifeline ShowSelector true");
        // With the preference on, the selector follows the name in brackets.
        assertTrue(out, out.contains("shows 'cart [c1]' ':'"));
        // The preference is switched back off at the end.
        run.run("set-pref Lifeline ShowSelector false");
    }

    @Test
    public void hoverGivesTheHighlightOutline() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50");
        String out = run.run("hover Lifeline1 line");
        // Hovering over the line part highlights that part, but the outline that is drawn covers
        // the whole lifeline shape.
        assertTrue(out, out.contains("highlight LifelineShape.LINE on\nHighlight outline: [0,0 100x212]\n"));
    }

    @Test
    public void moveResizeAndLayoutKeepLifelinesInARow() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50", "lifeline 400 50");
        // The vertical 40 is ignored so the lifelines stay in a row: x goes from 100 to 130, and y
        // stays at 50.
        String out = run.run("move Lifeline1 30 40");
        assertTrue(out, out.contains("of Lifeline 'Lifeline1' [130,50 100x212]"));
        out = run.run("resize Lifeline1 6 0 50");
        // Growing by 50 takes the height from 212 to 262 and the line from 172 to 222.
        assertTrue(out, out.contains("of Lifeline 'Lifeline1' [130,50 100x262]"));
        assertTrue(out, out.contains("IlvLine 'LifelineShape.LINE' [50,40 0x222]"));
        out = run.run("layout");
        // The layout moves Lifeline2 to x 270 in the row.
        assertTrue(out, out.contains("of Lifeline 'Lifeline2' [270,50 100x212]"));
        assertFalse(out, out.contains("Error"));
    }

    @Test
    public void resizeStopsAtTheMinimumAndKeepsOccurrencesOnTheLine() throws Exception {
        HostRun run = open();
        run.run("lifeline 100 50", "lifeline 300 50", "message call Lifeline1@200 Lifeline2@200");
        // the bottom stops under the occurrence, the side at the minimum width
        String out = run.run("resize Lifeline2 6 0 -170", "resize Lifeline2 4 -90 0");
        // The bottom drag of -170 stops at height 181, where the occurrence still fits, and the
        // side drag of -90 stops at width 42.
        assertTrue(out, out.contains("of Lifeline 'Lifeline2' [300,50 42x181]"));
        out = run.run("resize Lifeline2 4 40 0");
        // Widening by 40 to 82 centres the line at x 41, and the occurrence, which is 16 wide,
        // moves with it to x 33 = 41 - 8.
        assertTrue(out, out.contains("IlvLine 'LifelineShape.LINE' [41,40 0x141]\n"
                                     + "    ExecutionOccurrenceShape '20_execspec' of BehaviorExecutionSpecification '20_execspec' [33,148 16x23]"));
        // The message end follows the occurrence, at 300 + 33 = 333 in diagram coordinates.
        assertTrue(out, out.contains("to ExecutionOccurrenceShape '20_execspec' of '' points (158,200) (333,200)"));
    }
}
