// Stand-in for the host's selection of metaclasses by inheritance.
package oracle.mof.cmof;

import java.util.ArrayList;
import java.util.Collection;

public class PartialInheritanceGraph {
    private final CMOFClass[] _includedTrees;
    private final CMOFClass[] _excludedTrees;
    private final CMOFClass[] _includedOnly;
    private final CMOFClass[] _excludedOnly;

    /**
     * Members are the included classes and their subclasses, less the excluded classes and their
     * subclasses; the last two (nullable) arrays add or remove single classes without subclasses.
     */
    public PartialInheritanceGraph(CMOFClass[] includedTrees, CMOFClass[] excludedTrees,
                                   CMOFClass[] includedOnly, CMOFClass[] excludedOnly) {
        _includedTrees = includedTrees == null ? new CMOFClass[0] : includedTrees.clone();
        _excludedTrees = excludedTrees == null ? new CMOFClass[0] : excludedTrees.clone();
        _includedOnly = includedOnly == null ? new CMOFClass[0] : includedOnly.clone();
        _excludedOnly = excludedOnly == null ? new CMOFClass[0] : excludedOnly.clone();
    }

    public Collection<CMOFClass> members() {
        Collection<CMOFClass> result = new ArrayList<CMOFClass>();
        for (CMOFClass c : CMOFClass.all()) {
            boolean in = contains(_includedOnly, c) || inTree(_includedTrees, c);
            boolean out = contains(_excludedOnly, c) || inTree(_excludedTrees, c);
            if (in && !out) {
                result.add(c);
            }
        }
        return result;
    }

    private static boolean inTree(CMOFClass[] roots, CMOFClass c) {
        for (CMOFClass r : roots) {
            if (c.isTypeOf(r)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(CMOFClass[] classes, CMOFClass c) {
        for (CMOFClass r : classes) {
            if (r == c) {
                return true;
            }
        }
        return false;
    }
}
