// Stand-in for the host's CMOF metaclass.
package oracle.mof.cmof;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CMOFClass extends ClassConstant implements DynamicClass {
    private static final Map<String, CMOFClass> REGISTRY = new LinkedHashMap<String, CMOFClass>();

    private final List<CMOFClass> _supers;
    private final boolean _abstract;
    private final boolean _mustBeOwned;
    private final List<CMOFProperty> _ownedProperties = new ArrayList<CMOFProperty>();

    /**
     * @param mustBeOwned whether a committed instance must have a container (false for root kinds)
     */
    public CMOFClass(String prefix, String name, boolean isAbstract, boolean mustBeOwned,
                     CMOFClass... supers) {
        super(prefix, name);
        _abstract = isAbstract;
        _mustBeOwned = mustBeOwned;
        _supers = Collections.unmodifiableList(Arrays.asList(supers.clone()));
        synchronized (REGISTRY) {
            REGISTRY.put(getQualifiedName(), this);
        }
    }

    /** The metaclass registered under a qualified name such as "uml:Lifeline", or null. */
    public static CMOFClass forName(String qualifiedName) {
        synchronized (REGISTRY) {
            return REGISTRY.get(qualifiedName);
        }
    }

    static Collection<CMOFClass> all() {
        synchronized (REGISTRY) {
            return new ArrayList<CMOFClass>(REGISTRY.values());
        }
    }

    public boolean isTypeOf(ClassConstant metaClass) {
        if (metaClass == this) {
            return true;
        }
        for (CMOFClass s : _supers) {
            if (s.isTypeOf(metaClass)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAbstract() {
        return _abstract;
    }

    public boolean mustBeOwned() {
        return _mustBeOwned;
    }

    void addOwnedProperty(CMOFProperty p) {
        _ownedProperties.add(p);
    }

    /** Own properties first, then inherited ones, each once. */
    public List<CMOFProperty> getAllProperties() {
        List<CMOFProperty> result = new ArrayList<CMOFProperty>(_ownedProperties);
        for (CMOFClass s : _supers) {
            for (CMOFProperty p : s.getAllProperties()) {
                if (!result.contains(p)) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    /** The property of this name owned or inherited by this metaclass, or null. */
    public CMOFProperty findProperty(String name) {
        for (CMOFProperty p : getAllProperties()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
