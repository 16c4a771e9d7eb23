/*
 * Message configuration that reports the asynchronous-call sort for every message it configures.
 */
package oracle.uml.v2.sequence.config;

public class AsynchCallMessageConfig extends MessageConfig {

    @Override
    public String getMessageSort() {
       return "asynchCall";
    }   
}
