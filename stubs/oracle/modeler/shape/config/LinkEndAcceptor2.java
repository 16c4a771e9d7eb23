// Stand-in for the host's rule which graphics may be the ends of a config's links.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

public interface LinkEndAcceptor2 {
    /** For a new link: may it start on origin at point? */
    boolean acceptOrigin(IlvPoint point, IlvGraphic origin);

    /** For a new link: may it end on destination at point? */
    boolean acceptDestination(IlvPoint point, IlvGraphic origin, IlvGraphic destination);

    /** For moving the source end of link. */
    boolean acceptOrigin(IlvLinkImage link, IlvPoint point, IlvGraphic origin);

    /** For moving the destination end of link. */
    boolean acceptDestination(IlvLinkImage link, IlvPoint point, IlvGraphic origin, IlvGraphic destination);
}
