/*
 * Prints what a properties dialog would show for a model element and answers true, as if OK were
 * pressed; it writes to the stream given at construction.
 */
package example;

import java.awt.Component;
import java.io.PrintStream;
import java.util.Map;

import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;

import oracle.mof.cmof.CMOFClass;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;

/** The IDE's properties dialog as the example shows it: it prints what the dialog shows and answers OK. */
class PrintingDialogInvoker implements DialogInvoker {
    private final PrintStream out;

    PrintingDialogInvoker(PrintStream out) {
        this.out = out;
    }

    @SuppressWarnings("rawtypes")
    public boolean invokeDialog(Component parent, FacilityObject element, Map context, boolean readOnly) {
        CMOFClass mc = (CMOFClass) element.get(MOFObject.META_CLASS);
        out.println("[Properties dialog] " + mc.getName() + " " + Diagram.label(element) + (readOnly ? " (read-only)" : ""));
        // Model-object values print by their label; other non-null values print only for
        // properties with no type, skipping metaClass and uuid; null values and typed plain values
        // are left out.
        for (CMOFProperty p : mc.getAllProperties()) {
            Object v = element.get(p);
            if (v instanceof FacilityObject) {
                out.println("  " + p.getName() + ": " + Diagram.label((FacilityObject) v));
            } else if (p.getType() == null && v != null && !p.getName().equals("metaClass") && !p.getName().equals("uuid")) {
                out.println("  " + p.getName() + ": " + v);
            }
        }
        out.println("  [OK]");
        return true;
    }
}
