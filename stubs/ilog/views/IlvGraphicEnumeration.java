// Stand-in for the host's graphics library enumeration of graphic objects.
package ilog.views;

public interface IlvGraphicEnumeration {
    boolean hasMoreElements();

    IlvGraphic nextElement();
}
