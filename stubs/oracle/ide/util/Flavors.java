// Stand-in for the host's IDE data flavors.
package oracle.ide.util;

import java.awt.datatransfer.DataFlavor;

import oracle.ide.Context;

public final class Flavors {
    /** Data: an oracle.ide.Context. */
    public static final DataFlavor CONTEXT_FLAVOR = new DataFlavor(Context.class, "Context");
}
