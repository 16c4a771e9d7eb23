// Stand-in for the host's config of node shapes that show model elements of one metaclass.
package oracle.modeler.mof.config;

import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.mof.config.creator.NodeFacilityObjectSemanticModelCreator;
import oracle.modeler.mof.config.structure.FacilityObjectStructureDataCreator;
import oracle.modeler.shape.config.NodeConfig;
import oracle.modeler.shape.config.SemanticModelCreator;
import oracle.mof.cmof.ClassConstant;

public abstract class AbstractFacilityObjectNodeConfig extends NodeConfig {
    private final ClassConstant _mofType;

    /** The shapes show elements of mofType; the type id is its qualified name (e.g. "uml:Lifeline"). */
    public AbstractFacilityObjectNodeConfig(ClassConstant mofType) {
        super(mofType.getQualifiedName());
        _mofType = mofType;
    }

    public ClassConstant getMOFType() {
        return _mofType;
    }

    @Override
    protected SemanticModelCreator createSemanticModelCreator() {
        return new NodeFacilityObjectSemanticModelCreator(this, _mofType);
    }

    @Override
    protected StructureDataCreator createStructureDataCreator() {
        return new FacilityObjectStructureDataCreator();
    }
}
