// Stand-in for the host's diagram framework stretching of a laid-out graphic.
package oracle.diagram.framework.graphic.layout;

public enum Fill {
    NONE, HORIZONTAL
}
