// Stand-in for the host's constant naming a metaclass.
package oracle.mof.cmof;

public abstract class ClassConstant {
    private final String _prefix;
    private final String _name;

    protected ClassConstant(String prefix, String name) {
        _prefix = prefix;
        _name = name;
    }

    /** The metaclass name, e.g. "Lifeline". */
    public String getName() {
        return _name;
    }

    /** The name with its metamodel prefix, e.g. "uml:Lifeline". */
    public String getQualifiedName() {
        return _prefix + ":" + _name;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
