/*
 * Draws messages of each sort between lifelines and occurrences with the message command and
 * checks the printed model fragments, the arrow styles and the refusals. An end written Name@y
 * points at a lifeline or an occurrence at height y, Name/header points at a lifeline header, and
 * x,y points at empty space. The fixture threeLifelinesAndACall places lifelines at x 100, 300 and
 * 500 with a synchronous call between the first two. The has helper asserts each expected fragment
 * in turn.
 */
package example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageTest {
    /** Three lifelines and a call from the first to the second at y 100 (EOs 10_execspec, 20_execspec). */
    private static HostRun threeLifelinesAndACall() throws Exception {
        HostRun run = new HostRun();
        run.run("open Shop", "lifeline 100 50", "lifeline 300 50", "lifeline 500 50",
                "message call Lifeline1@100 Lifeline2@100");
        return run;
    }

    private static void has(String out, String... parts) {
        for (String p : parts) {
            // The failure message names the missing fragment before the whole output, so a failure
            // shows which of many fragments is absent.
            assertTrue(p + " in\n" + out, out.contains(p));
        }
    }

    @Test
    public void eachSortMakesItsMessageOccurrencesAndArrow() throws Exception {
        HostRun run = threeLifelinesAndACall();
        String out = run.run("message reply 20_execspec@110 10_execspec@110", "message async Lifeline2@150 Lifeline3@150",
                             "message destroy Lifeline1@200 Lifeline3@200");
        // Each message gets send and receive MessageOccurrenceSpecifications, and each occurrence
        // gets a BehaviorExecutionSpecification with start and finish. The arrow style follows the
        // sort: an open arrow for async, and dashes for reply, destroy and create. The endpoints
        // sit on the sides of the occurrences: 100 + 42 + 16 = 158 is the right edge of
        // 10_execspec, and 300 + 42 = 342 is the left edge of 20_execspec.
        has(out, "Editing in place: 'name' label of Message2",
            "        BehaviorExecutionSpecification '10_execspec' start='10_start' finish='10_finish' covered='Lifeline1'\n"
            + "        ExecutionOccurrenceSpecification '10_start' execution='10_execspec' covered='Lifeline1'",
            "        MessageOccurrenceSpecification 'Message1_send' message='Message1' covered='Lifeline1' event='SendOperationEvent'",
            "        MessageOccurrenceSpecification 'Message1_receive' message='Message1' covered='Lifeline2'",
            "        MessageOccurrenceSpecification 'Message2_send' message='Message2' covered='Lifeline2'",
            "        ExecutionOccurrenceSpecification '20_finish' execution='20_execspec' covered='Lifeline2' event='ExecutionEvent'\n"
            + "        MessageOccurrenceSpecification 'Message2_receive' message='Message2' covered='Lifeline1'",
            "Message 'Message1' sendEvent='Message1_send' receiveEvent='Message1_receive' messageSort=synchCall",
            "MessageLinkImage 'Message1' from ExecutionOccurrenceShape '10_execspec' of '' to ExecutionOccurrenceShape '20_execspec' of '' points (158,100) (342,100)",
            "Message1: synchCall, label '', closed arrow SynchMessageArrowHeadGlyph, dash none",
            "Message2: reply, label '', closed arrow SynchMessageArrowHeadGlyph, dash [6.0, 5.0, 2.0, 5.0]",
            "Message3: asynchCall, label '', open arrow OpenArrowHeadGlyph, dash none",
            "Message4: deleteMessage, label '', closed arrow SynchMessageArrowHeadGlyph, dash [6.0, 5.0]");
        // A creation message ends on the header and takes the label 'create'.
        out = run.run("message create 10_execspec@120 Lifeline3/header");
        has(out, "Message5: createMessage, label 'create', closed arrow SynchMessageArrowHeadGlyph, dash [6.0, 5.0]");
    }

    @Test
    public void selfMessageNestsANewOccurrenceLowerOnTheLifeline() throws Exception {
        // A call from an occurrence to itself creates a new occurrence 30_execspec on the same
        // lifeline and draws Message2 from 20_execspec to it.
        String out = threeLifelinesAndACall().run("message call 20_execspec@110 20_execspec@110");
        has(out, "    ExecutionOccurrenceShape '30_execspec' of BehaviorExecutionSpecification '30_execspec' [47.333332,66 16x23]\n"
                 + "    MessageLinkImage 'Message2' from ExecutionOccurrenceShape '20_execspec' of '' to "
                 + "ExecutionOccurrenceShape '30_execspec' of '' points (50,60) (50,68)");
    }

    @Test
    public void creationMessageOnAHeaderOrOnEmptySpace() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // A call dropped on a header becomes a createMessage with a 'create' Comment, and it ends
        // on the lifeline shape rather than on an occurrence.
        String out = run.run("message call 10_execspec@130 Lifeline3/header");
        has(out, "Message 'Message2' sendEvent='Message2_send' receiveEvent='Message2_receive' messageSort=createMessage\n"
                 + "          Comment \"create\"",
            "MessageLinkImage 'Message2' from ExecutionOccurrenceShape '10_execspec' of '' to LifelineShape ''");
        // Creating onto empty space makes Lifeline4 there. Its top at 160 is 180 - 20, half of the
        // 40 header height, so the header's middle lies at the message's height of 180.
        out = run.run("message create 10_execspec@180 700,180");
        has(out, "        Lifeline 'Lifeline4'\n",
            "LifelineShape '' of Lifeline 'Lifeline4' [700,160 100x212]",
            "MessageLinkImage 'Message3' from ExecutionOccurrenceShape '40_execspec' of '' to LifelineShape '' points (158,180) (700,180)");
    }

    @Test
    public void replyGoesOnlyBackToTheCaller() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // Lifeline3 calls Lifeline1, which adds 30_execspec and 40_execspec, and 40_execspec is
        // the one on Lifeline1.
        run.run("message call Lifeline3@150 Lifeline1@150");
        // A reply from 20_execspec is refused both toward Lifeline3 and toward 40_execspec, and it
        // is drawn only to 10_execspec, the occurrence that made the call.
        has(run.run("message reply 20_execspec@110 Lifeline3@110"), "Refused: no message drawn");
        has(run.run("message reply 20_execspec@110 40_execspec@150"), "Refused: no message drawn");
        has(run.run("message reply 20_execspec@110 10_execspec@110"), "Message3: reply");
    }

    @Test
    public void labelIsTheCommentAndTheSortCannotBeChanged() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // The label is stored as a Comment on the Message, and the in-place editor starts empty.
        String out = run.run("label Message1 pay 10");
        has(out, "Editor shows ''; typed 'pay 10': committed", "messageSort=synchCall\n          Comment \"pay 10\"",
            "Message1: synchCall, label 'pay 10'");
        // Asking to change the sort shows a Not Supported dialog, and the model, the arrow and the
        // label keep synchCall.
        out = run.run("message-properties Message1 asynchCall");
        has(out, "[Properties dialog] the user picks messageSort asynchCall\n[Properties dialog] Message 'Message1'\n",
            "[dialog] Not Supported: Changing \"message sort\" property is currently not supported",
            "receiveEvent='Message1_receive' messageSort=synchCall", "Message1: synchCall, label 'pay 10', closed arrow");
    }

    @Test
    public void movingAMessageBelowAnotherReordersAndRenamesFragments() throws Exception {
        HostRun run = threeLifelinesAndACall();
        has(run.run("message call 10_execspec@130 Lifeline3@130"),
            "BehaviorExecutionSpecification '30_execspec' start='30_start' finish='30_finish' covered='Lifeline3'");
        // Moving Message1 down by 60 puts it at 160, below Message2. The fragments are reordered
        // so that Message2_send comes first, and the execution names follow the new order:
        // 20_execspec is now on Lifeline3 and 30_execspec on Lifeline2.
        String out = run.run("move Message1 0 60");
        has(out, "        MessageOccurrenceSpecification 'Message2_send' message='Message2' covered='Lifeline1' event='SendOperationEvent'\n"
                 + "        BehaviorExecutionSpecification '20_execspec' start='20_start' finish='20_finish' covered='Lifeline3'",
            "BehaviorExecutionSpecification '30_execspec' start='30_start' finish='30_finish' covered='Lifeline2'",
            "to ExecutionOccurrenceShape '30_execspec' of '' points (158,160) (342,160)");
    }

    @Test
    public void reconnectedTargetCoversTheNewLifelineAndTheOldOccurrenceGoes() throws Exception {
        HostRun run = threeLifelinesAndACall();
        run.run("message call 10_execspec@130 Lifeline3@130", "message async Lifeline2@170 Lifeline1@170");
        // Reconnecting the receive end of Message2 onto 40_execspec at 175 leaves nothing that
        // covers Lifeline3, so the occurrence there is removed. The receiving execution now prints
        // as 30_execspec, covering Lifeline2.
        String out = run.run("reconnect Message2 to 40_execspec@175");
        has(out, "        BehaviorExecutionSpecification '30_execspec' start='30_start' finish='30_finish' covered='Lifeline2'\n"
                 + "        ExecutionOccurrenceSpecification '30_start' execution='30_execspec' covered='Lifeline2' event='ExecutionEvent'\n"
                 + "        MessageOccurrenceSpecification 'Message2_receive' message='Message2' covered='Lifeline2'");
        assertFalse(out, out.contains("covered='Lifeline3'"));
        // a reply keeps its ends; no end moves onto the other end's occurrence
        has(run.run("message reply 20_execspec@110 10_execspec@110", "reconnect Message4 to 30_execspec@180"),
            "Message4: reply", "Refused: the end stays where it was");
        // An end may not move onto the occurrence at the message's other end, since 10_execspec
        // already sends Message1.
        has(run.run("reconnect Message1 to 10_execspec@100"), "Refused: the end stays where it was");
    }

    @Test
    public void reconnectedOntoALineMakesANewOccurrenceThere() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // Dropped on Lifeline3's line, the receive end gets a new occurrence there, while the
        // arrow stays at y 100; 542 = 500 + 42 is the left side of an occurrence on Lifeline3.
        String out = run.run("reconnect Message1 to Lifeline3@230");
        has(out, "        BehaviorExecutionSpecification '20_execspec' start='20_start' finish='20_finish' covered='Lifeline3'\n"
                 + "        ExecutionOccurrenceSpecification '20_start' execution='20_execspec' covered='Lifeline3' event='ExecutionEvent'\n"
                 + "        MessageOccurrenceSpecification 'Message1_receive' message='Message1' covered='Lifeline3'",
            "to ExecutionOccurrenceShape '20_execspec' of '' points (158,100) (542,100)");
        assertFalse(out, out.contains("covered='Lifeline2'"));
        // The send end then moves to Lifeline2, so Message1 starts at x 358 = 300 + 42 + 16, the
        // right side of the occurrence there, and the moved message still takes a label.
        out = run.run("reconnect Message1 from Lifeline2@150", "label Message1 ping");
        has(out, "MessageOccurrenceSpecification 'Message1_send' message='Message1' covered='Lifeline2'",
            "MessageLinkImage 'Message1' from ExecutionOccurrenceShape '10_execspec' of '' to ExecutionOccurrenceShape "
            + "'20_execspec' of '' points (358,148) (542,148)", "Message1: synchCall, label 'ping'");
        assertFalse(out, out.contains("covered='Lifeline1'"));
    }

    @Test
    public void lineOfAResizedLifelineTakesAMessage() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // Widening Lifeline3 by 25 to 125 puts its line at 62.5, so a new occurrence's left side
        // is at 500 + 62.5 - 8 = 554.5, and a message dropped on the widened line reaches it.
        has(run.run("resize Lifeline3 4 25 0", "message call Lifeline1@200 Lifeline3@200"),
            "to ExecutionOccurrenceShape '40_execspec' of '' points (158,200) (554.5,200)");
    }

    @Test
    public void structureLabelsAndTheWarningAfterAStop() throws Exception {
        HostRun run = threeLifelinesAndACall();
        run.run("label Message1 pay", "message destroy Lifeline1@200 Lifeline3@200", "message call Lifeline1@240 Lifeline3@240");
        // The structure label joins the caller and callee numbers with 'calls', then the label and
        // the message name. Message3 reaches Lifeline3 after the destroy message at 200, so a
        // warning takes the place of its callee number.
        String out = run.run("structure Message1 Message3");
        has(out, "Message1: structure '10 calls 20 pay Message1' with icon\n"
                 + "Message3: structure '50 calls Warning: Execution Occurrence '60' after stop Message3' with icon\n");
    }

    @Test
    public void endsThatTheRulesRefuse() throws Exception {
        HostRun run = threeLifelinesAndACall();
        // a second caller of an occurrence gets a new occurrence on the line instead
        has(run.run("message call Lifeline3@130 20_execspec@130"),
            "MessageLinkImage 'Message2' from ExecutionOccurrenceShape '30_execspec' of '' to ExecutionOccurrenceShape '40_execspec'");
        // destroy and async messages may not end on an occurrence that a synchronous message reaches
        has(run.run("message destroy 10_execspec@110 20_execspec@110"), "Refused: no message drawn");
        has(run.run("message async 10_execspec@120 20_execspec@120"), "Refused: no message drawn");
        // one creation message per lifeline
        has(run.run("message create Lifeline1@200 Lifeline2/header"), "Message3: createMessage");
        has(run.run("message create Lifeline1@220 Lifeline2/header"), "Refused: no message drawn");
    }
}
