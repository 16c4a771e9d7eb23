// Stand-in for the host's modeler extension naming the element types a config lets the user pick.
package oracle.modeler.browse;

/** A config registers null for it to mean "no selectable types". */
public interface SelectableTypesProvider {
}
