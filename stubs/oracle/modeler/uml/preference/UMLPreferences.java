// Stand-in for the host's UML preference definitions (all inherited from the modeler's).
package oracle.modeler.uml.preference;

import oracle.modeler.preference.BasePreferences;

public class UMLPreferences extends BasePreferences {
}
