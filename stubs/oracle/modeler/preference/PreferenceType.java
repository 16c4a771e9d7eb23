// Stand-in for the host's kind of standard preference that a provider adds to its definitions.
package oracle.modeler.preference;

public enum PreferenceType {
}
