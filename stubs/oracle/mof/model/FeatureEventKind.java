// Stand-in for the host's kind of a model change event.
package oracle.mof.model;

public enum FeatureEventKind {
    CHANGE
}
