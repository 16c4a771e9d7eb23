// Stand-in for the host's graphics library interface of graphics made of a list of points.
package ilog.views;

public interface IlvPolyPointsInterface {
    int getPointsCardinal();

    IlvPoint getPointAt(int index, IlvTransformer t);

    boolean allowsPointMove(int index);
}
