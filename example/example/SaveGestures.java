package example;

import oracle.ide.model.Project;

/** The example's Save commands (see the README). */
class SaveGestures {
    private SaveGestures() {
    }

    /** Runs the command if it is one of these; false if it is not. */
    static boolean run(Diagram d, Project project, String[] w) throws Exception {
        return false;
    }
}
