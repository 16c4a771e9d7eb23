// Stand-in for the host's property editor of a colour preference.
package oracle.diagram.framework.preference.propertyeditor;

import java.beans.PropertyEditorSupport;

public class ColorPropertyEditor extends PropertyEditorSupport {
}
