package example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs the example host as a user would and keeps what it printed. */
class HostRun {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final SequenceDiagramHost host;

    HostRun() throws Exception {
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        // The host's dialogs and highlighter print to standard output, as they would in a terminal.
        System.setOut(out);
        host = new SequenceDiagramHost(out);
        host.start();
    }

    /** Runs the commands and returns what they printed. */
    String run(String... commands) throws Exception {
        bytes.reset();
        for (String c : commands) {
            host.execute(c);
        }
        return output();
    }

    String output() {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
