// Stand-in for the host's hierarchical key-value structure used to initialise configs.
package oracle.javatools.data;

import java.util.HashMap;
import java.util.Map;

public class HashStructure {
    private final Map<String, Object> _values = new HashMap<String, Object>();

    protected HashStructure() {
    }

    public static HashStructure newInstance() {
        return new HashStructure();
    }

    public String getString(String key) {
        Object v = _values.get(key);
        return v == null ? null : v.toString();
    }

    public void putString(String key, String value) {
        _values.put(key, value);
    }
}
