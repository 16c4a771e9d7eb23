// Stand-in for the host's creator of accessible descriptions of graphics.
package oracle.modeler.accessibility;

import ilog.views.IlvGraphic;

import oracle.ide.Context;
import oracle.modeler.explorer.GraphicDescriptor;

public interface GraphicDescriptorCreator {
    GraphicDescriptor createDescriptor(Context context, IlvGraphic graphic);
}
