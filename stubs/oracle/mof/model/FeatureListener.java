// Stand-in for the host's listener to committed model changes.
package oracle.mof.model;

import java.util.List;

public interface FeatureListener {
    /** Called once per committed top-level transaction with the changes it made. */
    void featuresChanged(List<FeatureEvent> events);
}
