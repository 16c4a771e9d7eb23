// Stand-in for the host's updater of a graphic's look from the preferences.
package oracle.modeler.shape.config;

import ilog.views.IlvGraphic;

public interface GraphicPropertyUpdater {
    void updateProperties(IlvGraphic graphic);
}
