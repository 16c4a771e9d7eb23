// Stand-in for the host's CMOF property (a feature of a metaclass).
package oracle.mof.cmof;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CMOFProperty {
    private final CMOFClass _owner;
    private final String _name;
    private final CMOFClass _type;
    private final boolean _many;
    private final boolean _composite;
    private final List<String> _literals;
    private CMOFProperty _opposite;
    private CMOFProperty _redefined;

    /**
     * A reference (type != null) or data property (type == null). A null owner makes a reflective
     * property that every object has.
     */
    public CMOFProperty(CMOFClass owner, String name, CMOFClass type, boolean many,
                        boolean composite) {
        this(owner, name, type, many, composite, null);
    }

    /** A single-valued string property restricted to the given enumeration literals. */
    public CMOFProperty(CMOFClass owner, String name, String... literals) {
        this(owner, name, null, false, false, Arrays.asList(literals.clone()));
    }

    private CMOFProperty(CMOFClass owner, String name, CMOFClass type, boolean many,
                         boolean composite, List<String> literals) {
        _owner = owner;
        _name = name;
        _type = type;
        _many = many;
        _composite = composite;
        _literals = literals == null ? null : Collections.unmodifiableList(literals);
        if (owner != null) {
            owner.addOwnedProperty(this);
        }
    }

    /** Makes the two properties the ends of one association. */
    public static void pair(CMOFProperty a, CMOFProperty b) {
        a._opposite = b;
        b._opposite = a;
    }

    /** Makes this property a narrower view of base, sharing base's slot (UML redefinition). */
    public void setRedefined(CMOFProperty base) {
        _redefined = base;
    }

    public CMOFProperty getOpposite() {
        return _opposite;
    }

    public CMOFProperty getRedefined() {
        return _redefined;
    }

    public CMOFClass getOwner() {
        return _owner;
    }

    public String getName() {
        return _name;
    }

    /** The metaclass of referenced objects, or null for a data property. */
    public CMOFClass getType() {
        return _type;
    }

    public boolean isMultiValued() {
        return _many;
    }

    public boolean isComposite() {
        return _composite;
    }

    /** The allowed literals of an enumeration-valued property, or null. */
    public List<String> getLiterals() {
        return _literals;
    }

    @Override
    public String toString() {
        return (_owner == null ? "" : _owner.getName() + ".") + _name;
    }
}
