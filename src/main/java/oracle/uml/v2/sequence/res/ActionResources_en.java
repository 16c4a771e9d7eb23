/*
 * Empty English bundle that inherits every key and string from ActionResources.
 */
package oracle.uml.v2.sequence.res;

public class ActionResources_en
    extends ActionResources
{
}
