// Stand-in for the host's diagram framework interactor that edits a text in place.
package oracle.diagram.framework.interaction;

import ilog.views.IlvManagerViewInteractor;

public class EditInteractor extends IlvManagerViewInteractor {
}
