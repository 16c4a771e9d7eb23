/*
 * Checks the migration of legacy .oxd_seq sequence diagrams to the .dif format. The lifeline and
 * message helpers build small legacy XML bodies, migrate writes each body into the shared
 * temporary folder, and each test matches the host's text output against the expected migrated
 * XML. The later tests call migrateAndOpen to also import the legacy model and open the migrated
 * diagram. Every test uses the one HostRun created before them, so a preference a test changes
 * stays changed unless that test sets it back.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MigrationTest {
    /**
     * A class-level folder shared by all tests, so each test writes its files under a distinct
     * name (Sorts, Refs, Bad, Self, Rental, Colours, Loop, Checkout).
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static HostRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = new HostRun();
    }

    private static String migrate(String name, String body) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), ("<diagram>" + body + "</diagram>").getBytes(StandardCharsets.UTF_8));
        return run.run("migrate " + f);
    }

    /**
     * Every lifeline gets y=40 and a 100x400 box, so only x tells lifelines apart; inner becomes
     * the node's children (connection points or graphical colour entries), and refClass 'o:b:CID'
     * marks ref as a three-part CID reference such as Lifeline:la:P/I/a.
     */
    private static String lifeline(String id, String ref, int x, String inner) {
        return "<node id='" + id + "' type='Lifeline' refClass='o:b:CID' ref='" + ref + "' x='" + x
               + "' y='40' width='100' height='400'>" + inner + "</node>";
    }

    private static String message(String id, String kind, String from, String to, String points) {
        String ref = "Message:" + id + ":P/I/" + id;
        return "<artifact cid='" + ref + "'><property name='messageType' value='" + kind + "'/></artifact>"
               + "<edge id='" + id + "' type='Message' refClass='o:b:CID' ref='" + ref + "' source='" + from
               + "' destination='" + to + "'>" + points + "</edge>";
    }

    @Test
    public void legacyDiagramMigratesToTheNewFormat() throws Exception {
        File legacy = new File(dir.getRoot(), "Checkout.oxd_seq");
        Files.copy(new File("example/legacy/Checkout.oxd_seq").toPath(), legacy.toPath());
        String out = run.run("migrate " + legacy);
        String written = new String(Files.readAllBytes(new File(dir.getRoot(), "Checkout.dif").toPath()),
                                    StandardCharsets.UTF_8);
        assertTrue(out, out.contains(written));
        // The connection points sit in the lifeline's CHILDREN_NODE, relative to the lifeline.
        assertTrue(written, written.matches("(?s).*typeInfo=\"CHILDREN_NODE\">\\s*<node id=\"\\d+\" x=\"45\" y=\"60\" "
                                            + "width=\"10\" height=\"120\" element=\"uml:BehaviorExecutionSpecification#guid=e-1\">"
                                            + "\\s*<property key=\"secondaryColor\" value=\"#FFC684\"/>.*"));
        assertTrue(written, written.contains("element=\"uml:Lifeline#guid=l-1\">\n    <property key=\"fillColor\" "
                                             + "value=\"#FFEFB5\"/>\n    <property key=\"secondaryColor\" value=\"#FFC684\"/>"));
        // The message label is renamed; the message's fill colour and edge type are dropped.
        assertTrue(written, written.contains("width=\"40\" height=\"15\" typeInfo=\"name\""));
        // These three strings must be absent from the whole written file, not only from the
        // message element.
        assertFalse(written, written.contains("starbordName") || written.contains("#FFFFFF")
                             || written.contains("orthogonal"));
        // A legacy element with no recognizer is reported in the output, and the migration still
        // writes the file.
        assertTrue(out, out.contains("Not migrated (no recognizer): Note"));
    }

    @Test
    public void eachLegacyMessageKindGetsItsNewSort() throws Exception {
        // Each row pairs a legacy messageType with its expected sort: the create, destroy and
        // return kinds each merge their synch and asynch forms into one sort, and broadcast
        // expects no sort property at all.
        String[][] kinds = { { "synchCall", "synchCall" }, { "asynchCall", "asynchCall" },
                             { "asynchSignal", "asynchSignal" }, { "synchCreate", "createMessage" },
                             { "asynchCreate", "createMessage" }, { "synchDestroy", "deleteMessage" },
                             { "asynchDestroy", "deleteMessage" }, { "synchReturn", "reply" },
                             { "asynchReturn", "reply" }, { "broadcast", null } };
        // Two bare lifelines, at x 0 and x 200, serve as the ends for every message; the messages
        // carry no waypoints.
        StringBuilder body = new StringBuilder(lifeline("a", "Lifeline:la:P/I/a", 0, "")
                                               + lifeline("b", "Lifeline:lb:P/I/b", 200, ""));
        for (int i = 0; i < kinds.length; i++) {
            body.append(message("m" + i, kinds[i][0], "a", "b", ""));
        }
        String out = migrate("Sorts.oxd_seq", body.toString());
        for (int i = 0; i < kinds.length; i++) {
            // Group 1 captures the first property directly after the message element, or is null
            // when something else follows it. For broadcast, the expected value is null, so the
            // assertion requires that no sort property follows.
            Matcher m = Pattern.compile("element=\"uml:Message#guid=m" + i + "\">\\s*(<property [^>]*>)?").matcher(out);
            assertTrue(out, m.find());
            String expected = kinds[i][1] == null ? null
                : "<property key=\"oracle.uml.v2.sequence.MessageLinkImage.MESSAGE_SORT_GRAPHIC_PROPERTY\" value=\""
                  + kinds[i][1] + "\"/>";
            // The legacy kind is the assertion message, so a failure names the row of the table.
            assertEquals(kinds[i][0], expected, m.group(1));
        }
    }

    @Test
    public void referencesKeepOrRewriteTheirForm() throws Exception {
        // Covers three reference forms: a CID with an empty middle part, a CID with one (g-9), and
        // a node whose refClass is 'uri'.
        String out = migrate("Refs.oxd_seq",
                             lifeline("a", "Lifeline::P/I/a", 0,
                                      "<connectionPoint id='e' type='ExecutionOccurrence' refClass='o:b:CID' "
                                      + "ref='ExecutionOccurrence:g-9:P/I/e' x='45' y='80' width='10' height='40'/>")
                             + "<node id='b' type='Lifeline' refClass='uri' ref='uml:Lifeline#guid=kept' x='200' y='40'/>");
        // An empty middle part leads to the path form, with base and type added.
        assertTrue(out, out.contains("element=\"uml:Lifeline#path=P/I/a;base=uml:NamedElement;type=uml:Lifeline\""));
        // A non-empty middle part becomes the guid, and ExecutionOccurrence is renamed to
        // BehaviorExecutionSpecification.
        assertTrue(out, out.contains("element=\"uml:BehaviorExecutionSpecification#guid=g-9\""));
        // A 'uri' reference is kept verbatim.
        assertTrue(out, out.contains("element=\"uml:Lifeline#guid=kept\""));
        // A ref that is not in CID form must be reported as an IllegalArgumentException in the
        // output, rather than thrown out of run.
        String bad = migrate("Bad.oxd_seq", lifeline("a", "no-cid-here", 0, ""));
        assertTrue(bad, bad.contains("Error: java.lang.IllegalArgumentException"));
    }

    @Test
    public void onlyASelfMessageOnTheDiagramMovesIntoItsLifeline() throws Exception {
        // Lifeline a sits at (100,40). The self message a->a has waypoints (150,100) and
        // (190,120), and the message a->b has waypoints (150,200) and (350,200).
        String out = migrate("Self.oxd_seq",
                             lifeline("a", "Lifeline:la:P/I/a", 100, "")
                             + lifeline("b", "Lifeline:lb:P/I/b", 300, "")
                             + message("self", "synchCall", "a", "a", "<waypoint x='150' y='100'/><waypoint x='190' y='120'/>")
                             + message("other", "synchCall", "a", "b", "<waypoint x='150' y='200'/><waypoint x='350' y='200'/>"));
        // The self edge must follow a's empty CHILDREN_NODE inside a's node, and its waypoints
        // must be made relative to the lifeline: (150-100, 100-40) = (50,60) and (190-100, 120-40)
        // = (90,80).
        assertTrue(out, out.matches("(?s).*element=\"uml:Lifeline#guid=la\">\\s*<node[^>]*CHILDREN_NODE\">\\s*</node>\\s*"
                                    + "<edge id=\"\\d+\" source=\"1\" target=\"1\" element=\"uml:Message#guid=self\">.*"
                                    + "<waypoint x=\"50\" y=\"60\"/>\\s*<waypoint x=\"90\" y=\"80\"/>\\s*</edge>\\s*</node>.*"));
        // The a->b edge stays at diagram level (two-space indent) and keeps its absolute point
        // (150,200).
        assertTrue(out, out.matches("(?s).*\n  <edge[^>]*guid=other\">.*<waypoint x=\"150\" y=\"200\"/>.*"));
    }

    /** Migrates the legacy body, imports the model that it names and opens the migrated diagram. */
    private static String migrateAndOpen(String name, String body) throws Exception {
        // The migrate output is not returned; the returned text comes from one run call that
        // imports the legacy model and opens the .dif under P.
        migrate(name + ".oxd_seq", body);
        return run.run("legacy-model " + new File(dir.getRoot(), name + ".oxd_seq"),
                       "open P " + new File(dir.getRoot(), name + ".dif"));
    }

    @Test
    public void selfMessageOnABareLineOpensBesideCallsIntoACreatedLifeline() throws Exception {
        // clerk's execution occurrence creates contract, renter calls contract from its bare line,
        // and recount loops renter back to itself through four waypoints.
        String out = migrateAndOpen("Rental",
            lifeline("clerk", "Lifeline:lc:P/I/clerk", 0, "<connectionPoint id='eo' type='ExecutionOccurrence' refClass='o:b:CID' "
                                                         + "ref='ExecutionOccurrence:ec:P/I/eo' x='45' y='100' width='10' height='120'/>")
            + lifeline("renter", "Lifeline:lr:P/I/renter", 200, "") + lifeline("contract", "Lifeline:lk:P/I/contract", 400, "")
            + message("open", "synchCreate", "eo", "contract", "<waypoint x='55' y='140'/><waypoint x='400' y='140'/>")
            + message("sign", "synchCall", "renter", "contract", "<waypoint x='250' y='300'/><waypoint x='450' y='300'/>")
            + message("recount", "synchCall", "renter", "renter", "<waypoint x='250' y='400'/><waypoint x='280' y='400'/>"
                                                                  + "<waypoint x='280' y='415'/><waypoint x='250' y='415'/>"));
        // The self message must open attached to the LifelineShape at both ends, because renter
        // has no execution occurrence.
        assertTrue(out, out.contains("MessageLinkImage 'recount' from LifelineShape 'renter' to LifelineShape 'renter'"));
    }

    @Test
    public void storedColoursShowOverTheGroupPreferences() throws Exception {
        // Lifeline a stores its own fill and secondary colours, and b stores none.
        String out = migrateAndOpen("Colours",
            lifeline("a", "Lifeline:lx:P/J/a", 0, "<graphical name='FILL_COLOR' value='#E0FFE0'/>"
                                                  + "<graphical name='SECONDARY_COLOR' value='#80C080'/>")
            + lifeline("b", "Lifeline:ly:P/J/b", 200, ""));
        // b shows the Lifeline group defaults, and a shows its stored colours.
        assertTrue(out, out.contains("'a' [0,40 100x400] fill #E0FFE0 secondary #80C080")
                        && out.contains("'b' [200,40 100x400] fill #FFEFB5 secondary #FFC684"));
        // Only b follows the changed group preference; a keeps its stored #80C080.
        out = run.run("set-pref Lifeline secondaryColor #102030");
        // Puts the default back, because the run and its preferences are shared with the later
        // tests; the assertion below checks the output captured before this reset.
        run.run("set-pref Lifeline secondaryColor #FFC684");
        assertTrue(out, out.contains("'a' [0,40 100x400] fill #E0FFE0 secondary #80C080")
                        && out.contains("'b' [200,40 100x400] fill #FFEFB5 secondary #102030"));
    }

    @Test
    public void interactionHeldByAPackageTakesACreationMessageAndGoesWithItsLastLifeline() throws Exception {
        // %1$s is the id suffix and %2$d is x; for example, format(eo, "x", 45) gives id ex with
        // ref ExecutionOccurrence:kex:P/K/ex.
        String eo = "<connectionPoint id='e%1$s' type='ExecutionOccurrence' refClass='o:b:CID' "
                    + "ref='ExecutionOccurrence:ke%1$s:P/K/e%1$s' x='%2$d' y='100' width='10' height='120'/>";
        // %1$s is the message id, %2$s and %3$s are the suffixes of the source and destination
        // occurrences, and %4$d is the y of both waypoints.
        String call = "<artifact cid='Message:k%1$s:P/K/%1$s'><property name='messageType' value='synchCall'/></artifact>"
                      + "<edge id='%1$s' type='Message' refClass='o:b:CID' ref='Message:k%1$s:P/K/%1$s' source='e%2$s' "
                      + "destination='e%3$s'><waypoint x='55' y='%4$d'/><waypoint x='245' y='%4$d'/></edge>";
        migrateAndOpen("Loop", lifeline("x", "Lifeline:kx:P/K/x", 0, String.format(eo, "x", 45))
            + lifeline("y", "Lifeline:ky:P/K/y", 200, String.format(eo, "y", 245)) + lifeline("z", "Lifeline:kz:P/K/z", 400, "")
            + String.format(call, "ask", "x", "y", 120) + String.format(call, "back", "y", "x", 160));
        // Adds a create message from z at y 300 to x's header, so the interaction K now also holds
        // a creation message.
        String out = run.run("message create z@300 x/header");
        assertTrue(out, out.contains("Message1: createMessage"));
        // Deleting all three lifelines must remove Interaction 'K' while K is still listed as "[x]
        // K", with no error.
        out = run.run("answer delete OK", "select x y z", "delete");
        assertTrue(out, out.contains("  [x] K\n") && !out.contains("Interaction 'K'") && !out.contains("Error"));
    }
}
