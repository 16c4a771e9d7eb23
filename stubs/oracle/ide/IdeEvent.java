// Stand-in for the host's IDE event.
package oracle.ide;

import java.util.EventObject;

public class IdeEvent extends EventObject {
    public IdeEvent(Object source) {
        super(source);
    }
}
