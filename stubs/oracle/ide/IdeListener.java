// Stand-in for the host's IDE listener.
package oracle.ide;

public interface IdeListener {
    void mainWindowOpened(IdeEvent e);

    void mainWindowClosing(IdeEvent e);

    void addinsLoaded(IdeEvent e);
}
