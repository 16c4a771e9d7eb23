// Stand-in for the host's graphics library error reading a saved graphic.
package ilog.views.io;

public class IlvReadFileException extends Exception {
    public IlvReadFileException(String message) {
        super(message);
    }
}
