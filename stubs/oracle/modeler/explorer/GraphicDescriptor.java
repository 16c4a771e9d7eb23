// Stand-in for the host's description of a graphic (label, icon) for explorers and accessibility.
package oracle.modeler.explorer;

public interface GraphicDescriptor {
    String getLabel();
}
