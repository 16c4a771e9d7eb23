/*
 * Reads and changes what a lifeline refers to. A lifeline can point to a model classifier through
 * the TYPE of its REPRESENTS property, or to a Java class through an owned comment whose body
 * starts with JAVA_COMMENT_MARKER followed by the class VM name. The readers prefer the classifier
 * type and fall back to the comment. Each attach or unattach method edits inside a facility
 * transaction and commits, or rolls back while showing validation errors or reporting others. It
 * then records a non-undoable step and posts mediation events for the lifeline's reference. These
 * last steps run whether or not the commit succeeded.
 */
package oracle.uml.v2.sequence.features;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.modeler.config.ConfigManager;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.mediation.MediationEvent;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.mediation.SimpleMediationEvent;
import oracle.modeler.mof.util.ValidationUtil;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceFactory;
import oracle.modeler.shape.config.OverlayIconProvider;
import oracle.modeler.undo.ModelerUndoableStepManager;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.ListSet;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.mof.model.ValidationException;
import oracle.uml.v2.metamodel.Comment;
import oracle.uml.v2.metamodel.Element;
import oracle.uml.v2.metamodel.Lifeline;
import oracle.uml.v2.metamodel.NamedElement;
import oracle.uml.v2.metamodel.Property;
import oracle.uml.v2.sequence.config.SequenceDiagramUtils;

public class LifelineUtils {
    /**
     * Prefix of every reference comment; hasReference and the comment-replacing methods match on
     * it regardless of the domain that follows.
     */
    private static final String COMMENT_MARKER = "uml_seq:represents:";
    private static final String JAVA_DOMAIN = "JAVA";
    /**
     * Full Java prefix, "uml_seq:represents:JAVA:"; the rest of the comment body is the class VM
     * name.
     */
    private static final String JAVA_COMMENT_MARKER = COMMENT_MARKER +  JAVA_DOMAIN + ":";

    /**
     * Returns null when the lifeline has no Java marker comment, when modelerContext is null, or
     * when the project cannot resolve the stored VM name.
     */
    public static JavaClass getJavaClassReference(ModelerContext modelerContext, FacilityObject lsFO) {
        ListSet<? extends FacilityObject> comments = (ListSet<? extends FacilityObject>)lsFO.get(Element.OWNED_COMMENT);
        String vmJavaName = null;
        // Only the first comment with the Java prefix is used; null bodies are skipped.
        for (FacilityObject comment : comments) {
            String text = (String)comment.get(Comment.BODY);
            if (text != null && text.startsWith(JAVA_COMMENT_MARKER)) {
                vmJavaName = text.substring(JAVA_COMMENT_MARKER.length());
                break;
            }
        }
        if (vmJavaName != null && modelerContext != null) {
            JavaManager jotManager =
                JavaManager.getJavaManager(modelerContext.getIdeContext().getProject());
            JavaClass jClass = jotManager.getClassByVMName(vmJavaName);
            if (jClass != null) {
                return jClass;
            }
        }
        return null;
    }

    /**
     * The name comes from the represented property; the type name and icon come from that
     * property's classifier. When no type name is found, the Java marker comment is tried instead.
     * Without a modeler context no icon is looked up, but names are still filled in.
     */
    public static LifelineDescriptor getLifelineReferenceDescriptor(ModelerContext modelerContext,
                                                                    FacilityObject lsFO) {
        String name = null;
        String type = null;
        URL icon = null;
        FacilityObject propertyFO = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
        if(propertyFO!=null) {
           name = (String)propertyFO.get(NamedElement.NAME);
           FacilityObject classifierFO = (FacilityObject) propertyFO.get(Property.TYPE);
           if(classifierFO != null) {
              type = (String) classifierFO.get(NamedElement.NAME);
              if (modelerContext != null) {
                  ElementReferenceFactory erf =
                      (ElementReferenceFactory)modelerContext.getExtension(ElementReferenceFactory.class);
                  ElementReference foRef = erf.createFromElement(classifierFO);
                  ConfigManager cm =
                      (ConfigManager)modelerContext.getExtension(ConfigManager.class);
                  // The icon comes from the OverlayIconProvider of the modeler config registered
                  // for the classifier reference's type; a missing config or provider leaves the
                  // icon null.
                  ModelerConfig foConfig = (ModelerConfig)cm.getConfigByType((String)foRef.getType());
                  if (foConfig != null) {
                     OverlayIconProvider provider =
                         (OverlayIconProvider)foConfig.getExtension(OverlayIconProvider.class);
                     if (provider != null) {
                        icon = provider.getOverlayIcon();
                     }
                  }
               }
            }
        }
        // The fallback also runs when a classifier exists but its name is null, since only the
        // type name is tested.
        if (type == null) {
            ListSet<? extends FacilityObject> comments = (ListSet<? extends FacilityObject>)lsFO.get(Element.OWNED_COMMENT);
            String vmJavaName = null;
            for (FacilityObject comment : comments) {
                String text = (String)comment.get(Comment.BODY);
                if (text != null && text.startsWith(JAVA_COMMENT_MARKER)) {
                    vmJavaName = text.substring(JAVA_COMMENT_MARKER.length());
                    break;
                }
            }
            if (vmJavaName != null) {
                if (modelerContext != null) {
                    JavaManager jotManager =
                        JavaManager.getJavaManager(modelerContext.getIdeContext().getProject());
                    JavaClass jClass = jotManager.getClassByVMName(vmJavaName);
                    if (jClass != null) {
                        type = jClass.getName();
                        // Icon choice: interface first, then enum, otherwise the class icon; the
                        // absolute path is resolved through AttachClassifierController's class
                        // loader.
                        String iconPath =
                            "/oracle/uml/v2/sequence/icons/images/class.svg";
                        if (jClass.isInterface()) {
                            iconPath =
                                    "/oracle/uml/v2/sequence/icons/images/interface.svg";
                        } else if (jClass.isEnum()) {
                            iconPath =
                                    "/oracle/uml/v2/sequence/icons/images/enumeration.svg";
                        }
                        icon = AttachClassifierController.class.getResource(iconPath);
                    }
                } else {
                    // With no context to resolve the class, the simple name is cut from the VM
                    // name: "a/b/Widget" gives "Widget", and a name without a slash is used whole.
                    int index = vmJavaName.lastIndexOf("/");
                    type = index == -1 ? vmJavaName : vmJavaName.substring(index + 1);
                }
            }
        }
        return new LifelineDescriptor(name,type, icon);
    }
    
    /**
     * True when the lifeline's property has a classifier type, or when any owned comment starts
     * with COMMENT_MARKER in any domain, not only JAVA.
     */
    public static boolean hasReference(FacilityObject lsFO) {
        FacilityObject propertyFO = (FacilityObject) lsFO.get(Lifeline.REPRESENTS);
        FacilityObject classifierFO = (propertyFO == null) ? null : (FacilityObject) propertyFO.get(Property.TYPE);
        if (classifierFO != null) {
            return true;
        }
        ListSet<? extends FacilityObject> comments = (ListSet<? extends FacilityObject>)lsFO.get(Element.OWNED_COMMENT);
        for(FacilityObject comment : comments) {
            String text = (String)comment.get(Comment.BODY);
            if(text != null && text.startsWith(COMMENT_MARKER)) {
               return true;
            }
        }
        return false;
    }
    
    /**
     * Removes the first reference comment and clears the property's TYPE.
     * getOrCreateCollaborationRoleProperty may add a property to a lifeline that had none.
     */
    public static void unattachReference(ModelerContext mc, FacilityObject lsFO) {
        Transaction trans = lsFO.getFacility().startTransaction();
        try {
            // Edits go through the transaction's copy of the lifeline unless the caller already
            // passed a transaction object.
            TransactionObject lsTO = (lsFO instanceof TransactionObject) ? (TransactionObject)lsFO : trans.getTransactionObject(lsFO);
            List<TransactionObject> comments = (List<TransactionObject>)lsTO.get(Element.OWNED_COMMENT);
            TransactionObject commentTO = null;
            for(TransactionObject comment : comments) {
                String text = (String)comment.get(Comment.BODY);
                if(text != null && text.startsWith(COMMENT_MARKER)) {
                    commentTO = comment;
                    break;
                }
            }   
            if(commentTO != null) {
                // The comment is both removed from the owned list and deleted; only the first
                // marker comment is removed, and any later ones stay.
                comments.remove(commentTO);
                commentTO.delete();
            }
             
            FacilityObject propertyFO = SequenceDiagramUtils.getOrCreateCollaborationRoleProperty(trans, lsFO);
            TransactionObject propertyTO =
                (propertyFO instanceof TransactionObject) ?
                (TransactionObject)propertyFO : trans.getTransactionObject(propertyFO);
            propertyTO.set(Property.TYPE, null);
            trans.commit();
       } catch (ValidationException vex) {
            ValidationUtil.showValidationException(Ide.getMainWindow(), vex);
            trans.rollback();
        } catch (Exception ex) {
            FeedbackManager.reportException(ex);
            trans.rollback();
        }
        ((ModelerUndoableStepManager)mc.getExtension(ModelerUndoableStepManager.class)).nonUndoableStepPerformed();
        ElementReferenceFactory erFactory =
            (ElementReferenceFactory)mc.getExtension(ElementReferenceFactory.class);
        ElementReference lifelineRef = erFactory.createFromElement(lsFO);
        Set<ElementReference> updatedRefs = new HashSet<ElementReference>(1);
        updatedRefs.add(lifelineRef);
        MediationManager mm =
            (MediationManager)mc.getExtension(MediationManager.class);
        // Only a description-change event is posted here, unlike the Java attach, which also posts
        // SEMANTIC_UPDATE.
        mm.postMediationEvents(new SimpleMediationEvent[] { new MediationEvent(null, MediationManager.SEMANTIC_DESC_CHANGE,
                                                                               updatedRefs, null) });
    }
    
    /**
     * Stores the Java class as a marker comment and clears the classifier TYPE. The first existing
     * comment with any COMMENT_MARKER domain is reused and overwritten, so the lifeline keeps at
     * most that one comment for this purpose.
     */
    public static void attachClassifier(ModelerContext mc, FacilityObject lsFO, JavaClass jClass) {
        Transaction trans = lsFO.getFacility().startTransaction();
        try {
            TransactionObject lsTO = (lsFO instanceof TransactionObject) ?
                                     (TransactionObject)lsFO : trans.getTransactionObject(lsFO);
            List<TransactionObject> comments = (List<TransactionObject>)lsTO.get(Element.OWNED_COMMENT);
            TransactionObject commentTO = null;
            for(TransactionObject comment : comments) {
                String text = (String)comment.get(Comment.BODY);
                if(text != null && text.startsWith(COMMENT_MARKER)) {
                    commentTO = comment;
                    break;
                }
            }
            if(commentTO == null) {
                commentTO = (TransactionObject) trans.createInstance(Comment.ELEMENT$);
                comments.add(commentTO);
            }
            // Body is the Java prefix plus the VM name, for example
            // "uml_seq:represents:JAVA:a/b/Widget".
            String body = JAVA_COMMENT_MARKER + jClass.getVMName();
            commentTO.set(Comment.BODY, body);
            FacilityObject propertyFO = SequenceDiagramUtils.getOrCreateCollaborationRoleProperty(trans, lsFO);
            TransactionObject propertyTO =
                (propertyFO instanceof TransactionObject) ?
                (TransactionObject)propertyFO : trans.getTransactionObject(propertyFO);
            // TYPE is cleared because readers check the classifier first; a type left in place
            // would hide the new Java reference.
            propertyTO.set(Property.TYPE, null);
            trans.commit();
        } catch (ValidationException vex) {
            ValidationUtil.showValidationException(Ide.getMainWindow(), vex);
            trans.rollback();
        } catch (Exception ex) {
            FeedbackManager.reportException(ex);
            trans.rollback();
        }
        ((ModelerUndoableStepManager)mc.getExtension(ModelerUndoableStepManager.class)).nonUndoableStepPerformed();
        ElementReferenceFactory erFactory =
            (ElementReferenceFactory)mc.getExtension(ElementReferenceFactory.class);
        ElementReference lifelineRef = erFactory.createFromElement(lsFO);
        Set<ElementReference> updatedRefs = new HashSet<ElementReference>(1);
        updatedRefs.add(lifelineRef);
        MediationManager mm =
            (MediationManager)mc.getExtension(MediationManager.class);
        // Two separate event batches are posted, a semantic update and then a description change,
        // both for the lifeline reference only.
        mm.postMediationEvents(new SimpleMediationEvent[] { new MediationEvent(null, MediationManager.SEMANTIC_UPDATE,
                                                                               updatedRefs, null) });
        mm.postMediationEvents(new SimpleMediationEvent[] { new MediationEvent(null, MediationManager.SEMANTIC_DESC_CHANGE,
                                                                                            updatedRefs, null) });
    }

    /**
     * Sets the represented property's TYPE to the chosen classifier, creating the property if
     * needed. Any Java marker comment is left in place, but readers give precedence to this type.
     */
    public static void attachClassifier(ModelerContext mc, FacilityObject lsFO,
                                        FacilityObject classifierFO) {
        Transaction trans = lsFO.getFacility().startTransaction();
        // The classifier is taken as a transaction object so that it can be stored in a property
        // edited within the same transaction.
        TransactionObject classifierTO = trans.getTransactionObject(classifierFO);

        try {
            FacilityObject propertyFO = SequenceDiagramUtils.getOrCreateCollaborationRoleProperty(trans, lsFO);
            TransactionObject propertyTO =
                (propertyFO instanceof TransactionObject) ?
                (TransactionObject)propertyFO : trans.getTransactionObject(propertyFO);
            propertyTO.set(Property.TYPE, classifierTO);
            trans.commit();
       } catch (ValidationException vex) {
            ValidationUtil.showValidationException(Ide.getMainWindow(), vex);
            trans.rollback();
        } catch (Exception ex) {
            FeedbackManager.reportException(ex);
            trans.rollback();
        }
        ((ModelerUndoableStepManager)mc.getExtension(ModelerUndoableStepManager.class)).nonUndoableStepPerformed();
        ElementReferenceFactory erFactory =
            (ElementReferenceFactory)mc.getExtension(ElementReferenceFactory.class);
        ElementReference lifelineRef = erFactory.createFromElement(lsFO);
        Set<ElementReference> updatedRefs = new HashSet<ElementReference>(1);
        updatedRefs.add(lifelineRef);
        MediationManager mm =
            (MediationManager)mc.getExtension(MediationManager.class);
        mm.postMediationEvents(new SimpleMediationEvent[] { new MediationEvent(null, MediationManager.SEMANTIC_DESC_CHANGE,
                                                                               updatedRefs, null) });
    }

    /**
     * Static helpers only; no instances are created.
     */
    private LifelineUtils() {
    }
}
