/*
 * An empty subclass, so English locales get the inherited table as it is.
 */
package oracle.uml.v2.sequence.res;

public class PreferenceResources_en extends PreferenceResources {}
