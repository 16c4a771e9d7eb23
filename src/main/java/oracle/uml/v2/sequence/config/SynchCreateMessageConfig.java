/*
 * Message configuration with the fixed sort "createMessage", which the delete handler
 * special-cases.
 */
package oracle.uml.v2.sequence.config;

public class SynchCreateMessageConfig extends MessageConfig {

    public String getMessageSort() {
        return "createMessage";
    }

    public SynchCreateMessageConfig() {
        super();
    }

}
