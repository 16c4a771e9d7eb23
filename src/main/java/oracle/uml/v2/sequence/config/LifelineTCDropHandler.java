/*
 * Handles drops of IDE selections onto a lifeline's header box and binds the lifeline to the first
 * classifier found in the dropped selection. Only context transfers are offered, and only a header
 * box is accepted as the target. drop maps the hit box to its lifeline shape and reads the element
 * reference and the TransferableContext. It scans the selection for either a MOF classifier or a
 * Java source file's primary class, then hands the result to LifelineUtils.attachClassifier. The
 * drop reports success once the selection has been read and failure when there is no reference or
 * an exception occurs.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvGraphic;

import java.awt.datatransfer.DataFlavor;

import oracle.diagram.framework.dragdrop.event.DiagramDropTargetCommonEvent;
import oracle.diagram.framework.dragdrop.event.DiagramDropTargetDropEvent;
import oracle.diagram.framework.dragdrop.handler.CommonDropHandler;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.Context;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.editor.EditorUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Element;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.modeler.config.ModelerContext;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.cmof.DynamicClass;
import oracle.mof.ide.addin.MOFNode;
import oracle.mof.metamodel.MOFObject;
import oracle.mof.model.FacilityObject;
import oracle.uml.v2.metamodel.Classifier;
import oracle.uml.v2.metamodel.Collaboration;
import oracle.uml.v2.sequence.features.LifelineUtils;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;

public class LifelineTCDropHandler extends CommonDropHandler {

    public void drop(DiagramDropTargetDropEvent ddtde) {
        // The header box sits inside the lifeline shape, and that shape, not the box, carries the
        // element reference.
        IlvGraphic g = ddtde.getObjectHit(true);
        if(g instanceof LifelineHeaderBox) {
         g = ManagerUtil.getManager(g);
        }
        ElementReference ref =  ElementReferenceManager.getElementReference(g);
        if(ref != null) {
            try {
               TransferableContext tc =
                    (TransferableContext)ddtde.getTransferable()
                                              .getTransferData(TransferableContext.contextFlavor);
               Context context = tc.getContext(); 
               ModelerContext modelerContext = ModelerContext.getContext(g);
               
               Element[] elements = context.getSelection();
               FacilityObject classifierFO = null;  
               JavaClass jClass = null;
               // The scan stops at the first selection element that yields either a classifier or
               // a Java class, so at most one of the two is set.
               for (Element element : elements) {
                   if ((Object)element instanceof MOFNode) {
                       MOFNode node = (MOFNode)(Object)element;
                      FacilityObject[] fos = node.getRootFacilityObjects(modelerContext.getIdeContext().getProject());
                       for (FacilityObject fo : fos) {
                           // Any Classifier metaclass matches except Collaboration; the inner
                           // break takes the first match among this node's root objects and only
                           // leaves the inner loop.
                           if(((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(Classifier.ELEMENT$) &&
                              !((DynamicClass)fo.get(MOFObject.META_CLASS)).isTypeOf(Collaboration.ELEMENT$)) {
                               classifierFO = fo;
                               break;
                           }
                       }
                } else if(element instanceof JavaSourceNode) {
                    JavaManager jotManager = 
                                            JavaManager.getJavaManager(context.getProject());
                    JavaSourceNode jSourceNode = (JavaSourceNode) element;
                    // A source node found in the context is read through getSourceFile; otherwise
                    // the file is loaded through getFile, and a null file or missing primary class
                    // leaves jClass null.
                    if(EditorUtil.findNodeInContext(jSourceNode, context) != null) {
                        jClass = 
                                jotManager.getSourceFile(jSourceNode.getURL()).getPrimaryClass();         
                    } else {
                        JavaFile javaFile = jotManager.getFile(((JavaSourceNode) element).getURL());
                        if(javaFile != null && javaFile.getPrimaryClass() != null) {                               
                        jClass = javaFile.getPrimaryClass();
                        }
                        }              
                    }
                    if(classifierFO != null ||
                       jClass != null) {
                       break;
                   }
                   }
                // Completion is reported before the binding is made, and it is reported even when
                // the selection held nothing usable, in which case nothing is attached.
                ddtde.dropComplete(true);                      
                
                 if(classifierFO != null) {
                     // ref.get(context) resolves the lifeline's FacilityObject; the overload
                     // called depends on whether a model classifier or a Java class was found.
                     LifelineUtils.attachClassifier(modelerContext, (FacilityObject) ref.get(context),classifierFO);
                 } else if(jClass != null) {
                     LifelineUtils.attachClassifier(modelerContext, (FacilityObject) ref.get(context),jClass);
                 }
                return;
            } catch (Exception e) {
             FeedbackManager.reportException(e);
         }
        }
        // Reached when the hit graphic has no element reference or when reading the transfer or
        // attaching the classifier throws.
        ddtde.dropComplete(false);
      }
    public DataFlavor getDataFlavor() {
          return TransferableContext.contextFlavor;
      }

      /**
       * Acceptance depends only on the hit object being a header box; the dropped selection's
       * content is checked later in drop.
       */
      protected boolean shouldAccept(DiagramDropTargetCommonEvent ddtce) {
         IlvGraphic hitObject = ddtce.getObjectHit(true);
         return hitObject instanceof LifelineHeaderBox;
      }
}
