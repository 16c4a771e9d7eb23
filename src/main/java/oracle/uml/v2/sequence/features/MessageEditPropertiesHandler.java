/*
 * Lets the user edit a selected message through the modeler's property dialog, then undoes any
 * change the dialog made to the message sort. canEditProperties accepts the graphics this handler
 * owns in the main selection or the subselection parent. editProperties resolves one message
 * element, records its sort, runs the dialog and reads the sort again. If the two differ, a new
 * transaction restores the old sort, and an information popup is queued on the Swing event thread.
 * If that fails, the transaction is rolled back and the error reported.
 */
package oracle.uml.v2.sequence.features;

import ilog.views.IlvGraphic;

import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.feedback.FeedbackManager;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.config.GraphicGrouper;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.mof.model.TransactionObject;
import oracle.uml.v2.metamodel.Message;

public class MessageEditPropertiesHandler implements EditPropertiesHandler {

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean canEditProperties(Context context, GraphicGrouper grouper) {
		return grouper.getExtensionGraphics(
				this, GraphicGrouper.GroupType.MAIN_SELECTION).size() > 0 || 
			grouper.getExtensionGraphics(
				this, GraphicGrouper.GroupType.SUBSELECTION_PARENT).size() > 0	;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void editProperties(Context context, GraphicGrouper grouper) {
		IlvGraphic initialGraphic = null;
		ElementReference ref = null;
		Collection<IlvGraphic> graphics = grouper.getExtensionGraphics(
				this, GraphicGrouper.GroupType.SUBSELECTION);
		// Only a subselection of exactly one graphic is used; zero or several fall through to the
		// wider selection groups.
		if (graphics.size() == 1) {
			initialGraphic = graphics.iterator().next();
			ref = ElementReferenceManager.getElementReference(initialGraphic);			
		}
		if (ref == null) {
			graphics = grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.MAIN_SELECTION);
			// The main selection wins; the subselection parent is the last resort, and next()
			// below expects one of them to be non-empty, as canEditProperties checks.
			if(graphics.size()==0){
				graphics = grouper.getExtensionGraphics(this, GraphicGrouper.GroupType.SUBSELECTION_PARENT);
			}
			ref = ElementReferenceManager.getElementReference(graphics.iterator().next());
		}

		if (ref == null) return;
		
		// the edit dialog allows changing the message sort, which is not
		// supported here, so the old value is remembered to restore it
		FacilityObject messageFO = (FacilityObject) ref.get(context);
		if (messageFO == null) return;
		
		String oldMessageSort = (String) messageFO.get(Message.MESSAGE_SORT);

		// The dialog context starts empty and is not read after the dialog returns.
		HashMap dialogContext = new HashMap();
		((DialogInvoker) messageFO.getFacility().getManager()
				.getExtension(DialogInvoker.class)).invokeDialog(
				context.getView().getGUI(), messageFO, dialogContext, false);

		// The check below counts null against non-null as a change, in either direction.
		String newMessageSort = (String) messageFO.get(Message.MESSAGE_SORT);

		// if the change is not supported, inform the user via a popup
		if ((oldMessageSort != null && !oldMessageSort.equals(newMessageSort))
				|| (newMessageSort != null && !newMessageSort.equals(oldMessageSort))) {

			// remove the change
			Transaction trans = messageFO.getFacility().startTransaction();
			try {
				// A plain facility object must be mapped to its transaction object in trans before
				// it can be set.
				TransactionObject messageTO = (messageFO instanceof TransactionObject) ? 
						(TransactionObject)messageFO : trans.getTransactionObject(messageFO);
				messageTO.set(Message.MESSAGE_SORT,
						oldMessageSort);
				trans.commit();
				
				// show a message box from the EDT
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// Runs only after the commit has returned; the bundle is loaded through
						// this anonymous class's loader.
						ResourceBundle bundle = BundleLoader.getBundle(
								"oracle.uml.v2.sequence.res.ModelerResource",
								getClass().getClassLoader());
						String msg = bundle.getString("changeMessageSortNotSupported.text");
						String title =
						bundle.getString("changeMessageSortNotSupported.title");
						MessageDialog.information(Ide.getMainWindow(), msg, title, null);
					}
				});
							
			} catch (Throwable t) {
				// Covers a failed set or commit, in which case no popup has been queued.
				trans.rollback();
				FeedbackManager.reportException(t);
			}
		}
	}
}
