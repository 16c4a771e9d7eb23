/*
 * Message configuration whose message sort is the fixed string "synchCall".
 */
package oracle.uml.v2.sequence.config;

public class SynchCallMessageConfig extends MessageConfig {
  public SynchCallMessageConfig() {
    super();
  }


    public String getMessageSort() {
        return "synchCall";
    }
}
