/*
 * An empty subclass, so English locales reuse the inherited English table unchanged.
 */
package oracle.uml.v2.sequence.res;

public class ModelerResource_en extends ModelerResource {}
