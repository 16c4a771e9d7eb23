/*
 * English bundle that adds nothing and inherits all of DiagramPrefPanelResources.
 */
package oracle.uml.v2.sequence.res;

public class DiagramPrefPanelResources_en extends DiagramPrefPanelResources
{
}
