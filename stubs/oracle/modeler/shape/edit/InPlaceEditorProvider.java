// Stand-in for the host's provider of in-place editors for a graphic's texts.
package oracle.modeler.shape.edit;

import oracle.diagram.framework.interaction.EditInteractor;
import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.interaction.InPlaceEditor;

public interface InPlaceEditorProvider {
    /** The editor for the context's edited object, or null. */
    InPlaceEditor getInPlaceEditorForGraphic(EditInteractor editInteractor, InPlaceEditContext initialContext);
}
