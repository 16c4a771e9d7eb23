// Stand-in for the host's property editor of a true/false preference.
package oracle.diagram.framework.preference.propertyeditor;

import java.beans.PropertyEditorSupport;

public class BooleanPropertyEditor extends PropertyEditorSupport {
}
