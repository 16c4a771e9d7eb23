// Stand-in for the host's diagram component: a config that installs plugins into a diagram.
package oracle.modeler.config;

public class ModelerComponent extends ModelerConfig {
    public ModelerComponent() {
    }
}
