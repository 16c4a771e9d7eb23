// Stand-in for the host's Java model class (a top-level class, interface or enum).
package oracle.javatools.parser.java.v2.model;

public class JavaClass {
    private final String _packageName;
    private final String _name;
    private final boolean _interface;
    private final boolean _enum;

    /** packageName is dotted ("" for the default package). */
    public JavaClass(String packageName, String name, boolean isInterface, boolean isEnum) {
        _packageName = packageName;
        _name = name;
        _interface = isInterface;
        _enum = isEnum;
    }

    /** The simple name. */
    public String getName() {
        return _name;
    }

    /** The VM name: the package path with slashes, e.g. "a/b/C". */
    public String getVMName() {
        return _packageName.length() == 0 ? _name : _packageName.replace('.', '/') + "/" + _name;
    }

    public boolean isInterface() {
        return _interface;
    }

    public boolean isEnum() {
        return _enum;
    }
}
