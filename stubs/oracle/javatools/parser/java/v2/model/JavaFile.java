// Stand-in for the host's Java model of one source file, read from its text.
package oracle.javatools.parser.java.v2.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaFile {
    private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.$]+)\\s*;", Pattern.MULTILINE);
    private static final Pattern TYPE =
        Pattern.compile("((?:\\b(?:public|protected|private|abstract|final|static|strictfp)\\s+)*)"
                        + "(@\\s*interface|\\bclass|\\binterface|\\benum)\\s+([A-Za-z_$][\\w$]*)");

    private final JavaClass _primaryClass;

    /**
     * Parses the text: the package, and the primary class, which is the top-level type named like
     * the file, else the public one, else the first one.
     */
    public JavaFile(String fileName, String text) {
        String code = stripCommentsAndLiterals(text);
        Matcher pm = PACKAGE.matcher(code);
        String pkg = pm.find() ? pm.group(1) : "";
        String base = fileName == null ? null : fileName.replaceFirst("\\.java$", "");
        JavaClass first = null, pub = null, named = null;
        Matcher m = TYPE.matcher(code);
        while (m.find()) {
            if (depth(code, m.start()) != 0) {
                continue;
            }
            String kind = m.group(2);
            JavaClass c = new JavaClass(pkg, m.group(3), kind.endsWith("interface"), kind.equals("enum"));
            if (first == null) {
                first = c;
            }
            if (pub == null && m.group(1).contains("public")) {
                pub = c;
            }
            if (named == null && c.getName().equals(base)) {
                named = c;
            }
        }
        _primaryClass = named != null ? named : pub != null ? pub : first;
    }

    /** The primary class, or null when the text declares no type. */
    public JavaClass getPrimaryClass() {
        return _primaryClass;
    }

    private static int depth(String code, int end) {
        int d = 0;
        for (int i = 0; i < end; i++) {
            char c = code.charAt(i);
            if (c == '{') {
                d++;
            } else if (c == '}') {
                d--;
            }
        }
        return d;
    }

    /** Blanks comments, string and character literals so they cannot be mistaken for code. */
    private static String stripCommentsAndLiterals(String s) {
        StringBuilder b = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '/' && i + 1 < s.length() && s.charAt(i + 1) == '/') {
                while (i < s.length() && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && i + 1 < s.length() && s.charAt(i + 1) == '*') {
                int e = s.indexOf("*/", i + 2);
                i = e < 0 ? s.length() : e + 2;
                b.append(' ');
            } else if (c == '"' || c == '\'') {
                int j = i + 1;
                while (j < s.length() && s.charAt(j) != c) {
                    j += s.charAt(j) == '\\' ? 2 : 1;
                }
                i = j + 1;
                b.append(c).append(c);
            } else {
                b.append(c);
                i++;
            }
        }
        return b.toString();
    }
}
