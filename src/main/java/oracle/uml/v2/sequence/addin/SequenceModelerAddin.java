/*
 * Registers sequence diagram migration: initialize starts listening for IDE events, and once all
 * addins have loaded it maps the oxd_seq file suffix to the sequence_diagram type and adds the
 * sequence shape recognizer.
 */
package oracle.uml.v2.sequence.addin;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.modeler.bmmigrate.dif.MigrateToDIF;
import oracle.uml.v2.sequence.bmmigrate.SequenceShapeRecognizer;

/**
 * Sequence - Register with the Diagram Migration Framework.
 */
public class SequenceModelerAddin implements Addin, IdeListener {
    
    public SequenceModelerAddin() {
        super();
    }
    
    public void initialize() {
        Ide.addIdeListener(this);
    }

    @Override
    public void mainWindowOpened(IdeEvent e) {}

    @Override
    public void mainWindowClosing(IdeEvent e) {}

    @Override
    public void addinsLoaded(IdeEvent e) {
        // The listener is removed before registering, so later addinsLoaded events do not reach it
        // and the registration runs once.
        Ide.removeIdeListener(this);
        MigrateToDIF.registerFileSuffixMapping("oxd_seq", "sequence_diagram");
        MigrateToDIF.registerShapeRecognizer(new SequenceShapeRecognizer());
      }

}
