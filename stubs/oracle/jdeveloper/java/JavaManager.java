// Stand-in for the host's per-project access to the Java model.
package oracle.jdeveloper.java;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.model.JavaSourceNode;

/** Parses the project's Java source nodes and any file it is asked for; keeps what it parsed. */
public class JavaManager {
    private static final Map<Project, JavaManager> MANAGERS = new WeakHashMap<Project, JavaManager>();

    private final Project _project;
    private final Map<String, JavaFile> _files = new LinkedHashMap<String, JavaFile>();
    private final Map<String, String> _texts = new LinkedHashMap<String, String>();

    private JavaManager(Project project) {
        _project = project;
    }

    public static synchronized JavaManager getJavaManager(Project project) {
        JavaManager m = MANAGERS.get(project);
        if (m == null) {
            m = new JavaManager(project);
            MANAGERS.put(project, m);
        }
        return m;
    }

    /** The source of the file: the text of the project's node for url, else the file itself. */
    public JavaFile getSourceFile(URL url) {
        JavaSourceNode node = findNode(url);
        return parse(url, node != null ? node.getText() : JavaSourceNode.read(url));
    }

    /** The file as stored at url; null when it cannot be read. */
    public JavaFile getFile(URL url) {
        return parse(url, JavaSourceNode.read(url));
    }

    /** The class with the VM name ("a/b/C") among the project's sources and the files read so far. */
    public JavaClass getClassByVMName(String vmName) {
        if (_project != null) {
            for (Element e : _project.getElements()) {
                if (e instanceof JavaSourceNode) {
                    getSourceFile(((JavaSourceNode) e).getURL());
                }
            }
        }
        for (JavaFile f : _files.values()) {
            JavaClass c = f.getPrimaryClass();
            if (c != null && c.getVMName().equals(vmName)) {
                return c;
            }
        }
        return null;
    }

    private JavaSourceNode findNode(URL url) {
        if (_project != null && url != null) {
            for (Element e : _project.getElements()) {
                if (e instanceof JavaSourceNode && url.toString().equals(String.valueOf(((JavaSourceNode) e).getURL()))) {
                    return (JavaSourceNode) e;
                }
            }
        }
        return null;
    }

    private JavaFile parse(URL url, String text) {
        if (url == null || text == null) {
            return null;
        }
        String key = url.toString();
        JavaFile f = _files.get(key);
        if (f == null || !text.equals(_texts.get(key))) {
            // parsed again only when the text changed, so a class keeps its identity
            String path = url.getPath();
            f = new JavaFile(path.substring(path.lastIndexOf('/') + 1), text);
            _files.put(key, f);
            _texts.put(key, text);
        }
        return f;
    }
}
