/*
 * English bundle that adds nothing; every key resolves from ExtensionResources itself.
 */
package oracle.uml.v2.sequence.res;

public class ExtensionResources_en
    extends ExtensionResources
{
}
