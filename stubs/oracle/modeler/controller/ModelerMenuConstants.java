// Stand-in for the host's modeler context-menu sections and weights.
package oracle.modeler.controller;

public final class ModelerMenuConstants {
    /** The context-menu section of sequence diagram actions. */
    public static final float SECTION_SEQUENCE_CTXT_MENU = 2.0f;

    /** The next weight after weight: the smallest float greater than it. */
    public static float next(float weight) {
        return Math.nextUp(weight);
    }
}
