/*
 * English bundle that inherits every key and pattern from ExplorerResources unchanged.
 */
package oracle.uml.v2.sequence.res;

public class ExplorerResources_en
    extends ExplorerResources
{
}
