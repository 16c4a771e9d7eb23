// Stand-in for the host's diagram framework horizontal placement of a laid-out graphic.
package oracle.diagram.framework.graphic.layout;

public enum Anchor {
    CENTER
}
