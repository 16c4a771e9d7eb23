// Stand-in for the host's ordered, duplicate-free list of a many-valued feature.
package oracle.mof.model;

import java.util.List;

public interface ListSet<E> extends List<E> {
}
