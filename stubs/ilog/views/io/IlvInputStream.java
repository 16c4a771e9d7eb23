// Stand-in for the host's graphics library stream from which saved graphics are read.
package ilog.views.io;

import ilog.views.IlvRect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IlvInputStream {
    private final DataInputStream in;

    public IlvInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /** Reads a rectangle stored as four floats: x, y, width, height. */
    public IlvRect readRect(String field) throws IlvReadFileException {
        try {
            return new IlvRect(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
        } catch (IOException e) {
            throw new IlvReadFileException("cannot read " + field + ": " + e.getMessage());
        }
    }
}
