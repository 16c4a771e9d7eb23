// Stand-in for the host's graphics library interface of graphics that expose their outline path.
package ilog.views.linkconnector;

import ilog.views.IlvTransformer;

import java.awt.geom.PathIterator;

public interface IlvShapePath {
    PathIterator getShapePath(IlvTransformer t);
}
