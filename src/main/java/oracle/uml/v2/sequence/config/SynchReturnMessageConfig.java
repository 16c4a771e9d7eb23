/*
 * Message configuration with the fixed sort "reply", which the delete handler treats separately.
 */
package oracle.uml.v2.sequence.config;

public class SynchReturnMessageConfig extends MessageConfig {

    public String getMessageSort() {
        return "reply";
    }

    public SynchReturnMessageConfig() {
        super();
    }
}
