// Stand-in for the host's hierarchical key-value structure used to initialise configs.
package oracle.javatools.data;

/** The plug-in's configs read nothing from it, so it holds no values. */
public class HashStructure {
    protected HashStructure() {
    }

    public static HashStructure newInstance() {
        return new HashStructure();
    }
}
