// Stand-in for the host's config of links that show a model element joining two end elements.
package oracle.modeler.mof.config;

import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.mof.config.creator.SimpleRelationshipEdgeSemanticModelCreator;
import oracle.modeler.mof.config.structure.SimpleRelationshipEdgeStructureDataCreator;
import oracle.modeler.shape.config.EdgeConfig;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.mof.cmof.CMOFProperty;
import oracle.mof.cmof.ClassConstant;

public class SimpleRelationshipEdgeConfig extends EdgeConfig {
    private final ClassConstant _mofType;
    private final ClassConstant _sourceEndType;
    private final CMOFProperty _sourceFeature;
    private final ClassConstant _targetEndType;
    private final CMOFProperty _targetFeature;

    /** Links show elements of mofType whose sourceFeature / targetFeature hold the end elements. */
    public SimpleRelationshipEdgeConfig(ClassConstant mofType, ClassConstant sourceEndType,
                                        CMOFProperty sourceFeature, ClassConstant targetEndType,
                                        CMOFProperty targetFeature) {
        super(mofType.getQualifiedName());
        _mofType = mofType;
        _sourceEndType = sourceEndType;
        _sourceFeature = sourceFeature;
        _targetEndType = targetEndType;
        _targetFeature = targetFeature;
    }

    public ClassConstant getMOFType() {
        return _mofType;
    }

    @Override
    protected SemanticModelCreator createSemanticModelCreator() {
        return new SimpleRelationshipEdgeSemanticModelCreator(this, _mofType, _sourceFeature, _targetFeature);
    }

    @Override
    protected StructureDataCreator createStructureDataCreator() {
        return new SimpleRelationshipEdgeStructureDataCreator(_sourceFeature, _targetFeature);
    }
}
