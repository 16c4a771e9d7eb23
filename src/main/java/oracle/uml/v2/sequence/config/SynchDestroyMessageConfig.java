/*
 * Message configuration with the fixed message sort "deleteMessage".
 */
package oracle.uml.v2.sequence.config;

public class SynchDestroyMessageConfig extends MessageConfig {


    public String getMessageSort() {
        return "deleteMessage";
    }

    public SynchDestroyMessageConfig() {
        super();
    }
}
