/*
 * Drives a fresh SequenceDiagramHost through HostRun with typed commands and checks the printed
 * model, diagram, menu and dialog text for the lifeline and execution-occurrence actions:
 * attaching and unattaching a classifier, opening its properties, deleting, merging, tracing,
 * resizing and moving. The fixture builders shop, calls and twoSends each start a new HostRun, so
 * no test sees another's diagram. Each run call returns only what its own commands printed,
 * because HostRun resets its buffer first. Every answer command is given before the action whose
 * dialog it replies to.
 */
package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActionsTest {
    /** A diagram with two lifelines, a class Cart and the Java interface com.shop.Basket. */
    private static HostRun shop() throws Exception {
        HostRun run = new HostRun();
        // Creates Lifeline1 at x 100 and Lifeline2 at x 300, then the model class Cart and the
        // Java interface com.shop.Basket that the chooser and drop tests pick from.
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "class Cart", "java com.shop.Basket interface");
        return run;
    }

    /** What the command printed after its own echo line. */
    private static String after(String out) {
        // Drops the first line, which is the echo of the command. When there is no newline,
        // indexOf returns -1 and substring(0) returns the whole text. Checking a later output with
        // endsWith against this text shows that a command left the printed state as it was.
        return out.substring(out.indexOf('\n') + 1);
    }

    @Test
    public void attachClassifierTypesTheLifelineWithThePickedClassifierOrJavaType() throws Exception {
        HostRun run = shop();
        // The chooser answer is set before the action runs, so the dialog the action opens picks
        // Cart.
        String out = run.run("select Lifeline1", "answer chooser Cart", "run Attach Classifier...");
        // Model classifiers are listed under Model, and Java types are split into classes,
        // interfaces and enums; Basket appears only under interfaces because it was declared as an
        // interface.
        assertTrue(out, out.contains("dialog SelectDialog: choose one of\n  Model\n    Interaction1\n    Cart\n"
                                     + "  Java classes\n  Java interfaces\n    com.shop.Basket\n  Java enums\n"));
        // A model classifier becomes the type of the represented Property, and the header shows
        // the type name after the colon, with an empty name before it.
        assertTrue(out, out.contains("Property (Property) type='Cart'"));
        assertTrue(out, out.contains("shows '' ':Cart'"));
        out = run.run("select Lifeline2", "answer chooser com.shop.Basket", "run Attach Classifier...");
        // A Java type is not set as a model type. Instead the Property gets a Comment that holds
        // the qualified name with slashes in place of dots, and the header shows only the simple
        // name Basket with the interface icon.
        assertTrue(out, out.contains("Lifeline 'Lifeline2' represents=(Property)\n"
                                     + "          Comment \"uml_seq:represents:JAVA:com/shop/Basket\""));
        assertTrue(out, out.contains("shows '' ':Basket' icon interface.svg"));
    }

    @Test
    public void cancelInTheChooserChangesNothing() throws Exception {
        HostRun run = shop();
        // Lifeline1 already has the type Cart, and the cancelled chooser must leave that type in
        // place.
        run.run("drop Cart on Lifeline1", "select Lifeline1");
        String before = after(run.run("print"));
        String out = run.run("answer chooser Cancel", "run Attach Classifier...");
        // The dialog reports the cancellation, and the output ends with the same dump that print
        // gave, so the model and the diagram are unchanged.
        assertTrue(out, out.contains("dialog SelectDialog: cancelled\n") && out.endsWith(before));
    }

    @Test
    public void unattachNamesTheReferenceAndRemovesTypeOrJavaMarker() throws Exception {
        HostRun run = shop();
        run.run("drop Cart on Lifeline1", "drop com.shop.Basket on Lifeline2", "select Lifeline1");
        String out = run.run("menu");
        // The menu entry carries the attached type's simple name, here Unattach Cart, and it is
        // offered only while a reference is attached.
        assertTrue(out, out.contains("  Unattach Cart [offered, enabled]\n"));
        out = run.run("run Unattach Cart");
        // Unattaching keeps the Property itself and removes only its type, which leaves the header
        // with a bare ':' label.
        assertTrue(out, out.contains("Property (Property)\n") && !out.contains("type='Cart'"));
        assertTrue(out, out.contains("shows '' ':'"));
        // A second unattach is refused because the menu no longer offers the entry.
        assertTrue(run.run("run Unattach Cart").endsWith(" is not offered here\n"));
        // unattachReference runs the action by its command id. The host echoes the label it
        // resolved, which for a Java type uses the simple name Basket.
        out = run.run("select Lifeline2", "run unattachReference");
        assertTrue(out, out.contains("Chose Unattach Basket\n"));
        // For a Java type, unattaching removes the marker Comment rather than a type, and the
        // header loses ':Basket'.
        assertFalse(out, out.contains("Comment"));
        assertFalse(out, out.contains(":Basket"));
    }

    @Test
    public void classifierPropertiesOpensTheTypesDialogButNotForAJavaType() throws Exception {
        HostRun run = shop();
        run.run("drop Cart on Lifeline1", "drop com.shop.Basket on Lifeline2");
        // The dialog that opens is for the Class Cart, the lifeline's type, and not for the
        // lifeline or its Property.
        String out = run.run("select Lifeline1", "run Classifier Properties...");
        assertTrue(out, out.contains("[Properties dialog] Class 'Cart'\n  owningPackage: 'Shop'\n  name: Cart\n  [OK]\n"));
        out = run.run("select Lifeline2", "menu");
        // For a lifeline typed by a Java type, the entry is both hidden and disabled.
        assertTrue(out, out.contains("  Classifier Properties... [hidden, disabled]\n"));
        // The refusal text names the action with its ellipsis.
        assertTrue(run.run("run Classifier Properties").contains("Classifier Properties... is not offered here"));
    }

    @Test
    public void deleteLifelineTakesItsPropertyAndTheLastOneTheCollaborationAfterConfirmation() throws Exception {
        HostRun run = shop();
        // The OK answer is set, but the assertion that follows shows that deleting a lifeline that
        // is not the last one shows no dialog.
        run.run("drop Cart on Lifeline1", "answer delete OK");
        String out = run.run("select Lifeline1", "delete");
        assertFalse(out, out.contains("[dialog]"));
        // Lifeline1 and its Property are gone, while Lifeline2, the Collaboration, the Interaction
        // and Cart remain, even though Lifeline1 was typed by Cart.
        assertTrue(out, out.contains("  Package 'Shop'\n    Collaboration 'Collaboration1'\n"
                                     + "      Interaction 'Interaction1'\n        Lifeline 'Lifeline2'\n    Class 'Cart'\n"));
        assertFalse(out, out.contains("Lifeline 'Lifeline1'") || out.contains("Property"));
        run.run("answer delete Cancel");
        String before = after(run.run("print"));
        run.run("select Lifeline2");
        // Lifeline2 is now the last lifeline, so deleting it asks for confirmation and lists
        // Collaboration1, which would go with it. The Cancel answer leaves the dump as it was
        // before.
        out = after(run.run("delete"));
        assertTrue(out, out.contains("[dialog] Confirm Delete: the following elements will be deleted:\n"
                                     + "  [x] Collaboration1\n[dialog] answer: Cancel\n") && out.endsWith(before));
        // With OK, the Collaboration, its Interaction and the last lifeline go, leaving only the
        // package with Cart and an empty Diagram section.
        out = run.run("answer delete OK", "delete");
        assertTrue(out, out.endsWith("Model:\n  Package 'Shop'\n    Class 'Cart'\nDiagram:\n"));
    }

    /** Lifeline1 calls Lifeline2 (10_execspec to 20_execspec), Lifeline2 calls Lifeline3 (30_execspec), which replies. */
    private static HostRun calls() throws Exception {
        HostRun run = new HostRun();
        // Each call message here creates an occurrence at both of its ends, numbered 10_execspec,
        // 20_execspec, 30_execspec down the chain, and the reply starts on 30_execspec.
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "lifeline 500 50", "message call Lifeline1 120 Lifeline2 120",
                "message call Lifeline2 140 Lifeline3 140", "message reply 30_execspec 150 Lifeline2 150");
        return run;
    }

    /** Lifeline1 sends Message1 from 10_execspec at 120 and Message2 from 30_execspec at 200. */
    private static HostRun twoSends() throws Exception {
        HostRun run = new HostRun();
        // The second call starts below the first call's occurrence on Lifeline1, so Lifeline1
        // holds two separate occurrences until one is stretched over the other.
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "lifeline 500 50", "message call Lifeline1 120 Lifeline2 120",
                "message call Lifeline1 200 Lifeline3 200");
        return run;
    }

    private static int count(String out, String part) {
        // A limit of -1 keeps trailing empty strings, so the number of pieces minus one is the
        // number of matches, even at the end of the text. For example, splitting 'a_x_x' on '_x'
        // gives three pieces, which counts two matches. Pattern.quote makes characters such as '.'
        // match literally.
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void mergeGrowsTheTopmostOccurrenceAndMovesTheOthersMessagesIntoIt() throws Exception {
        HostRun run = twoSends();
        run.run("select 10_execspec 30_execspec");
        String before = after(run.run("print"));
        // When the occurrences do not overlap, the merge changes nothing, and the output ends with
        // the unchanged dump.
        String out = run.run("run Merge Overlapping Occurrences");
        assertTrue(out, out.endsWith(before));
        // Stretching 10_execspec by 60 makes it reach down over 30_execspec, and that overlap is
        // what enables the menu entry.
        out = run.run("resize-eo 10_execspec 60", "select 10_execspec 30_execspec", "menu");
        assertTrue(out, out.contains("  Merge Overlapping Occurrences [offered, enabled]\n"));
        out = run.run("run Merge Overlapping Occurrences");
        // The topmost occurrence keeps its top at 68 and grows to height 113 so that it covers the
        // span of the other occurrence.
        assertTrue(out, out.contains("ExecutionOccurrenceShape '10_execspec' of BehaviorExecutionSpecification '10_execspec' [42,68 16x113]"));
        assertTrue(out, out.contains("MessageLinkImage 'Message2' from ExecutionOccurrenceShape '10_execspec' of '' to"));
        // Message2 now starts on 10_execspec, and its send event comes before the finish of
        // 10_execspec in the fragment order.
        assertTrue(out, out.indexOf("'Message2_send' message") < out.indexOf("'10_finish' execution"));
        // One of the four occurrences has gone, so three start specifications and three occurrence
        // shapes remain.
        assertTrue(out, count(out, "_execspec' start") == 3 && count(out, "\n    ExecutionOccurrenceShape '") == 3);
    }

    @Test
    public void mergeTakesOverlappingOccurrencesThatReceiveOnlyReplies() throws Exception {
        HostRun run = twoSends();
        // Lifeline3 now calls back into Lifeline1 at 240, and 10_execspec is stretched by 120 so
        // that it spans down over the occurrences below it.
        run.run("message call Lifeline3 240 Lifeline1 240", "resize-eo 10_execspec 120");
        String out = run.run("select 60_execspec", "menu");
        // With only 60_execspec selected, the merge is offered but disabled.
        assertTrue(out, out.contains("  Merge Overlapping Occurrences [offered, disabled]\n"));
        // Selecting only 10_execspec is enough to merge what overlaps it.
        out = run.run("select 10_execspec", "run Merge Overlapping Occurrences");
        assertTrue(out, out.contains("MessageLinkImage 'Message2' from ExecutionOccurrenceShape '10_execspec'"));
        // Message3 keeps its own occurrences at both ends, while Message2 moves into 10_execspec.
        assertTrue(out, out.contains("MessageLinkImage 'Message3' from ExecutionOccurrenceShape '40_execspec' of '' to "
                                     + "ExecutionOccurrenceShape '50_execspec'"));
        // Exactly two finish specifications remain on Lifeline1.
        assertTrue(out, count(out, "_finish' covered='Lifeline1'") == 2);
    }

    @Test
    public void traceHighlightsMessagesAndOccurrencesInOrder() throws Exception {
        HostRun run = new HostRun();
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "message call Lifeline1 120 Lifeline2 120", "select Lifeline1");
        String out = run.run("run Trace Sequence");
        // Each element is highlighted on and then off before the next one, in the order sender
        // occurrence, message, receiver occurrence, and the model is printed only afterwards.
        assertTrue(out, out.startsWith("> run Trace Sequence\nChose Trace Sequence\nhighlight 10_execspec on\n"
                                       + "highlight 10_execspec off\nhighlight Message1 on\nhighlight Message1 off\n"
                                       + "highlight 20_execspec on\nhighlight 20_execspec off\nModel:\n"));
    }

    @Test
    public void deleteMessageTakesItsEndsAndTheOccurrenceOnlyItKept() throws Exception {
        HostRun run = calls();
        run.run("select Message2");
        // Deleting Message2 also removes the reply Message3 and 30_execspec, which Message2 alone
        // led to. 20_execspec stays because Message1 still ends on it.
        String out = after(run.run("delete"));
        assertFalse(out, out.contains("Message2") || out.contains("Message3") || out.contains("30_execspec"));
        assertTrue(out, out.contains("'Message1_receive' message='Message1'"));
        assertTrue(out, out.contains("ExecutionOccurrenceShape '20_execspec' of BehaviorExecutionSpecification '20_execspec'"));
    }

    @Test
    public void deleteOccurrenceOrLifelineTakesTheMessagesEndingThere() throws Exception {
        HostRun run = calls();
        run.run("select 30_execspec");
        // Deleting 30_execspec removes both messages that touch it, but leaves 20_execspec and
        // Message1.
        String out = after(run.run("delete"));
        assertFalse(out, out.contains("Message2") || out.contains("Message3") || out.contains("30_"));
        assertTrue(out, out.contains("ExecutionOccurrenceShape '20_execspec'") && out.contains("'Message1'"));
        run.run("select Lifeline2");
        // Deleting the whole lifeline removes its occurrences and Message1, which ended on it, and
        // leaves the other two lifelines next to each other in the Interaction.
        out = after(run.run("delete"));
        assertFalse(out, out.contains("Lifeline 'Lifeline2'") || out.contains("_execspec") || out.contains("Message1"));
        assertTrue(out, out.contains("Lifeline 'Lifeline1'\n        Lifeline 'Lifeline3'\n"));
    }

    @Test
    public void resizeByTheBottomHandleGrowsCallersAndMovesReplies() throws Exception {
        HostRun run = calls();
        // The callee now spans 88 to 151, 20_execspec spans 68 to 161 and 10_execspec spans 68 to
        // 171, so each caller still ends 10 below the occurrence it calls. The reply Message3 is
        // redrawn at y 200.
        String out = run.run("resize-eo 30_execspec 40");
        assertTrue(out, out.contains("'30_execspec' [42,88 16x63]"));
        assertTrue(out, out.contains("'20_execspec' [42,68 16x93]") && out.contains("'10_execspec' [42,68 16x103]"));
        assertTrue(out, out.contains("MessageLinkImage 'Message3' from ExecutionOccurrenceShape '30_execspec' of '' to "
                                     + "ExecutionOccurrenceShape '20_execspec' of '' points (542,200) (358,200)"));
    }

    @Test
    public void resizeStopsAtTheMinimumAndCallersShrinkNoLowerThanBefore() throws Exception {
        HostRun run = calls();
        // Shrinking by 40 stops at height 53.
        String out = run.run("resize-eo 20_execspec -40");
        assertTrue(out, out.contains("'20_execspec' [42,68 16x53]"));
        // Growing 30_execspec by 40 and then shrinking it by 60 stops it at height 23. Its callers
        // stay at 53 and 63, so 30_execspec spans 88 to 111, 20_execspec 68 to 121 and 10_execspec
        // 68 to 131; 20_execspec does not drop below the 53 it had before the growth.
        out = run.run("resize-eo 30_execspec 40", "resize-eo 30_execspec -60");
        assertTrue(out, out.contains("'30_execspec' [42,88 16x23]"));
        assertTrue(out, out.contains("'20_execspec' [42,68 16x53]") && out.contains("'10_execspec' [42,68 16x63]"));
    }

    @Test
    public void movingAResizedOccurrenceUpShrinksItsCallersAgain() throws Exception {
        HostRun run = calls();
        run.run("resize-eo 30_execspec 40");
        // Moving the grown callee up by 10 shortens both callers by the same 10, from 93 and 103
        // to 83 and 93.
        String out = run.run("move 30_execspec 0 -10");
        assertTrue(out, out.contains("'20_execspec' [42,68 16x83]") && out.contains("'10_execspec' [42,68 16x93]"));
    }

    @Test
    public void moveKeepsTheOccurrenceOnItsLifelineAndTakesItsCalleeAlong() throws Exception {
        HostRun run = calls();
        // The horizontal 40 is ignored, so x stays at 42 on the lifeline, while y moves by 20 from
        // 68 to 88. The callee 30_execspec follows from 88 to 108, and Message2 is redrawn at y
        // 160.
        String out = run.run("move 20_execspec 40 20");
        assertTrue(out, out.contains("'20_execspec' [42,88 16x53]") && out.contains("'30_execspec' [42,108 16x23]"));
        assertTrue(out, out.contains("MessageLinkImage 'Message2' from ExecutionOccurrenceShape '20_execspec' of '' to "
                                     + "ExecutionOccurrenceShape '30_execspec' of '' points (358,160) (542,160)"));
    }
}
