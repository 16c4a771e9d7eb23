// Stand-in for the host's IDE controller contract (updates and runs actions for a context).
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
    /** Runs the action in the context; false when this controller did not handle it. */
    boolean handleEvent(IdeAction action, Context context);

    /** Brings the action up to date for the context (enabled state, label); true when it is offered. */
    boolean update(IdeAction action, Context context);
}
