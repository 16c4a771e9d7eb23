// Stand-in for the host's IDE node of a Java source file.
package oracle.jdeveloper.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import oracle.ide.model.Element;

public class JavaSourceNode implements Element {
    private final URL _url;
    private final String _text;

    /** Host entry point: a node with its source text in memory (an editor buffer). */
    public JavaSourceNode(URL url, String text) {
        _url = url;
        _text = text;
    }

    public URL getURL() {
        return _url;
    }

    /** The node's source text: the buffer, else the file's content; null when unreadable. */
    public String getText() {
        return _text != null ? _text : read(_url);
    }

    /** The content at url, or null when it cannot be read. */
    public static String read(URL url) {
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
