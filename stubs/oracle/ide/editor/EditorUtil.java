// Stand-in for the host's IDE editor utilities.
package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Project;

public final class EditorUtil {
    /** The node when it belongs to the context's project, else null. */
    public static Element findNodeInContext(Element node, Context context) {
        Project project = context == null ? null : context.getProject();
        return project != null && project.getElements().contains(node) ? node : null;
    }
}
