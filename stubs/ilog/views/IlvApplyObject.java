// Stand-in for the host's graphics library change applied to a graphic object.
package ilog.views;

public interface IlvApplyObject {
    void apply(IlvGraphic g, Object arg);
}
