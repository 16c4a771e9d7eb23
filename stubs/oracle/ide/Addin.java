// Stand-in for the host's add-in contract.
package oracle.ide;

public interface Addin {
    void initialize();
}
