// Stand-in for the host's model change event (one changed feature of one object).
package oracle.mof.model;

import java.util.EventObject;

import oracle.mof.cmof.CMOFProperty;

public class FeatureEvent extends EventObject {
    private final CMOFProperty _feature;
    private final FeatureEventKind _kind;

    public FeatureEvent(FacilityObject source, CMOFProperty feature, FeatureEventKind kind) {
        super(source);
        _feature = feature;
        _kind = kind;
    }

    public CMOFProperty getFeature() {
        return _feature;
    }

    public FeatureEventKind getKind() {
        return _kind;
    }

    @Override
    public String toString() {
        return _kind + " " + _feature + " of " + getSource();
    }
}
