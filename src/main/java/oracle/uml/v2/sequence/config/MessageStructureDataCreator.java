/*
 * Builds the structure-tree icon and labels for message elements. The constructor loads one image
 * and two MessageFormat patterns from the explorer resource bundle. getLabel asks getLabelImpl for
 * a name, which is the occurrence name for occurrence specifications and the base class label
 * otherwise. It then fills the source and destination labels into the pattern with or without that
 * name.
 */
package oracle.uml.v2.sequence.config;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.Context;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.mof.config.structure.SimpleRelationshipEdgeStructureDataCreator;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.metamodel.OccurrenceSpecification;

/**
 *  The structure node data creator code for nodes representing messages.
 */
public class MessageStructureDataCreator  extends SimpleRelationshipEdgeStructureDataCreator {

    /**
     * Loaded once in the constructor and returned unchanged by getIcon for every element.
     */
    private ImageIcon m_icon;
    private MessageFormat m_formatWithName;
    private MessageFormat m_formatNoName;

    public MessageStructureDataCreator() {
        super(Message.SEND_EVENT, Message.RECEIVE_EVENT);
        m_icon = new ImageIcon(MessageStructureDataCreator.class.getResource("/oracle/uml/v2/sequence/icons/images/message.png"));

        //Initialize MessageFormat
        ResourceBundle res = 
            BundleLoader.getBundle("oracle.uml.v2.sequence.res.ExplorerResources");
        // The no-name pattern takes two arguments (source, destination); the with-name pattern
        // takes three, with the name last.
        m_formatNoName = 
            new MessageFormat(res.getString("MessageNoNameFormat.text"));
        m_formatWithName = 
            new MessageFormat(res.getString("MessageWithNameFormat.text"));
    }

    protected Icon getIcon(FacilityObject fo) {
        return m_icon;
    }     

    @Override
    protected String getLabelImpl(Context context, FacilityObject fo) {
        //occurrence specifications (the message source/target) are labelled by their occurrence name
        if (((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(OccurrenceSpecification.ELEMENT$)) {
            return SequenceDiagramUtils.getOccurrenceName(fo, true);
        } else {
            return super.getLabelImpl(context, fo);
        } 
    }
    
    /**
     *  Overrides its base method to produce context-sensitive message text.
     */
    protected String getLabel(Context context, FacilityObject fo) {
        try {
            String name = getLabelImpl(context, fo);
            // A null or empty name picks the two-argument pattern; a name such as "foo" fills
            // {source, destination, "foo"} instead.
            return 
                name == null || name.length() == 0
                    ? m_formatNoName.format(new Object[] { getSourceLabel(context,fo),getDestinationLabel(context,fo)})
                    : m_formatWithName.format(new Object[] { getSourceLabel(context,fo), getDestinationLabel(context,fo),name });
        }
        catch (Exception e) {
            // Any exception from the label lookups or formatting yields a null label instead of
            // propagating.
            return null;
        }
    }    
}
