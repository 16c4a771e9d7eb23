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
    private final CMOFProperty _sourceFeature;
    private final CMOFProperty _targetFeature;

    /** Links show elements of mofType whose sourceFeature / targetFeature hold the end elements (of any type here). */
    public SimpleRelationshipEdgeConfig(ClassConstant mofType, ClassConstant sourceEndType,
                                        CMOFProperty sourceFeature, ClassConstant targetEndType,
                                        CMOFProperty targetFeature) {
        super(mofType.getQualifiedName());
        _mofType = mofType;
        _sourceFeature = sourceFeature;
        _targetFeature = targetFeature;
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
