// Stand-in for the host's visitor of a config tree.
package oracle.modeler.config;

/** Each method returns true to end the walk (e.g. once the sought config is found). */
public interface ConfigVisitor {
    boolean preChildren(ModelerConfig config);

    boolean postChildren(ModelerConfig config);
}
