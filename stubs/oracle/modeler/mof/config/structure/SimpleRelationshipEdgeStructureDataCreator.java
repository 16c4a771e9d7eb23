// Stand-in for the host's structure-pane entries of relationships, which also name their ends.
package oracle.modeler.mof.config.structure;

import oracle.ide.Context;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.model.FacilityObject;

public class SimpleRelationshipEdgeStructureDataCreator extends FacilityObjectStructureDataCreator {
    private final CMOFProperty _sourceFeature;
    private final CMOFProperty _targetFeature;

    public SimpleRelationshipEdgeStructureDataCreator(CMOFProperty sourceFeature, CMOFProperty targetFeature) {
        _sourceFeature = sourceFeature;
        _targetFeature = targetFeature;
    }

    /** The label of the relationship's source end element. */
    protected String getSourceLabel(Context context, FacilityObject fo) {
        FacilityObject end = (FacilityObject) fo.get(_sourceFeature);
        return end == null ? null : getLabelImpl(context, end);
    }

    /** The label of the relationship's target end element. */
    protected String getDestinationLabel(Context context, FacilityObject fo) {
        FacilityObject end = (FacilityObject) fo.get(_targetFeature);
        return end == null ? null : getLabelImpl(context, end);
    }
}
