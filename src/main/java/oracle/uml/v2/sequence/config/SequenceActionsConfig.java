/*
 * Sets up the sequence-diagram actions and their menus. Each command gets an IDE command id, a
 * lazily created action and a menu weight, all computed once as static fields when the class
 * loads. initConfig puts four actions directly in the menu and the trace and disconnect actions in
 * a submenu whose label and mnemonic come from a resource bundle. install binds every command id
 * to a new controller through the context's ModularControllerPlugin, so the ids are what link a
 * menu action to its handler.
 */
package oracle.uml.v2.sequence.config;

import java.util.ResourceBundle;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.action.ActionUtil;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.javatools.util.BundleLoader;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.controller.ModelerMenuConstants;
import oracle.modeler.controller.core.MenuExtension;
import oracle.uml.v2.sequence.features.AttachClassifierController;
import oracle.uml.v2.sequence.features.ClassifierPropertiesController;
import oracle.uml.v2.sequence.features.DisconnectDebuggerController;
import oracle.uml.v2.sequence.features.MergeExecutionOccurrenceController;
import oracle.uml.v2.sequence.features.TraceSequenceController;
import oracle.uml.v2.sequence.features.UnattachReferenceController;

public class SequenceActionsConfig extends ModelerConfig {
    /**
     * Static initializers run in textual order, so each id is declared above the action that reads
     * it and each chained weight below the weight it reads; the compiler rejects a forward
     * reference by simple name.
     */
    public static final int CMD_MERGE_EXECUTION_OCCURRENCE =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.mergeExecutionOccurrence");
    public static final IdeAction MERGE_EXECUTION_OCCURRENCE =
        findOrCreateLazyAction(CMD_MERGE_EXECUTION_OCCURRENCE, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    public static final float WEIGHT_MERGE_EXECUTION_OCCURRENCE = ModelerMenuConstants.next(1.0f);

    public static final int CMD_ATTACH_CLASSIFIER =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.attachClassifier");
    public static final IdeAction ATTACH_CLASSIFIER =
        findOrCreateLazyAction(CMD_ATTACH_CLASSIFIER, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    public static final float WEIGHT_ATTACH_CLASSIFIER = ModelerMenuConstants.next(1.0f);

    public static final int CMD_UNATTACH_REFERENCE =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.unattachReference");
    public static final IdeAction UNATTACH_REFERENCE =
        findOrCreateLazyAction(CMD_UNATTACH_REFERENCE, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    /**
     * Unattach derives its weight from attach's and properties from unattach's, chaining the three
     * through ModelerMenuConstants.next, while merge and disconnect each start from 1.0f.
     */
    public static final float WEIGHT_UNATTACH_REFERENCE =
        ModelerMenuConstants.next(WEIGHT_ATTACH_CLASSIFIER);

    public static final int CMD_CLASSIFIER_PROPERTIES =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.classifierProperties");
    public static final IdeAction CLASSIFIER_PROPERTIES =
        findOrCreateLazyAction(CMD_CLASSIFIER_PROPERTIES, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    public static final float WEIGHT_CLASSIFIER_PROPERTIES =
        ModelerMenuConstants.next(WEIGHT_UNATTACH_REFERENCE);

    public static final int CMD_TRACE_SEQUENCE =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.traceSequence");
    /**
     * Id of the submenu registered in initConfig and the parent named by the trace and disconnect
     * items; the bundle keys for its text and mnemonic extend this same string.
     */
    public static final String SEQUENCE_SUBMENU =
        "oracle.uml.v2.sequence.sequenceSubMenu";
    public static final IdeAction TRACE_SEQUENCE =
        findOrCreateLazyAction(CMD_TRACE_SEQUENCE, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    /**
     * A literal 1.0f, not a next() result; inside the submenu it is weighed only against the
     * disconnect item.
     */
    public static final float WEIGHT_TRACE_SEQUENCE = 1.0f;

    public static final int CMD_DISCONNECT_DEBUGGER =
        Ide.findOrCreateCmdID("oracle.uml.v2.sequence.disconnectDebugger");
    public static final IdeAction DISCONNECT_DEBUGGER =
        findOrCreateLazyAction(CMD_DISCONNECT_DEBUGGER, ActionUtil.ACTION_CATEGORY_DIAGRAM);
    public static final float WEIGHT_DISCONNECT_DEBUGGER =
        ModelerMenuConstants.next(1.0f);

    @Override
    public void install(DiagramContext context) {
        super.install(context);
        // The cast assumes the context holds a ModularControllerPlugin; each install call
        // registers fresh controller instances.
        ModularControllerPlugin mcp =
            (ModularControllerPlugin)context.getPlugin(ModularControllerPlugin.class);
        mcp.registerHandler(CMD_MERGE_EXECUTION_OCCURRENCE,
                            new MergeExecutionOccurrenceController());
        mcp.registerHandler(CMD_ATTACH_CLASSIFIER,
                            new AttachClassifierController());
        mcp.registerHandler(CMD_UNATTACH_REFERENCE,
                            new UnattachReferenceController());
        mcp.registerHandler(CMD_CLASSIFIER_PROPERTIES,
                            new ClassifierPropertiesController());
        mcp.registerHandler(CMD_TRACE_SEQUENCE,
                            new TraceSequenceController());
        mcp.registerHandler(CMD_DISCONNECT_DEBUGGER,
                            new DisconnectDebuggerController());
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        ResourceBundle rb =
            BundleLoader.getBundle("oracle.uml.v2.sequence.res.ModelerResource");
        MenuExtension me = getExtension(MenuExtension.class);

        // A null parent places the item at the top level; every menu item registration here passes
        // 1.0f as the third argument and its own weight constant as the fourth.
        me.registerMenuItem(null, MERGE_EXECUTION_OCCURRENCE, 1.0f,
                            WEIGHT_MERGE_EXECUTION_OCCURRENCE);

        me.registerMenuItem(null, ATTACH_CLASSIFIER, 1.0f, WEIGHT_ATTACH_CLASSIFIER);

        me.registerMenuItem(null, UNATTACH_REFERENCE, 1.0f, WEIGHT_UNATTACH_REFERENCE);


        me.registerMenuItem(null, CLASSIFIER_PROPERTIES, 1.0f,
                            WEIGHT_CLASSIFIER_PROPERTIES);
        // Registered before the trace and disconnect items that name SEQUENCE_SUBMENU as parent; a
        // missing text or mnemonic key makes ResourceBundle.getString throw
        // MissingResourceException.
        me.registerSubmenu(null, SEQUENCE_SUBMENU,
                           rb.getString("oracle.uml.v2.sequence.sequenceSubMenu.text"),
                           getMnemonic(rb, "oracle.uml.v2.sequence.sequenceSubMenu.mnemonic"),
                           ModelerMenuConstants.SECTION_SEQUENCE_CTXT_MENU, 1.0f);
        me.registerMenuItem(SEQUENCE_SUBMENU, TRACE_SEQUENCE, 1.0f,
                            WEIGHT_TRACE_SEQUENCE);
        me.registerMenuItem(SEQUENCE_SUBMENU, DISCONNECT_DEBUGGER, 1.0f,
                            WEIGHT_DISCONNECT_DEBUGGER);
        me.registerDynamic(new Object[] { TRACE_SEQUENCE });
    }

    /**
     * Finds or creates the action for cmdId, loading its resources from the ActionResources bundle
     * through LifelineConfig's class loader and naming it with the command's registered name from
     * Ide.findCmdName.
     */
    public static IdeAction findOrCreateLazyAction(int cmdId, String category) {

        return ActionUtil.findOrCreateLazyAction(cmdId, category,
                                                 LifelineConfig.class.getClassLoader(),
                                                 "oracle.uml.v2.sequence.res.ActionResources",
                                                 Ide.findCmdName(cmdId));
    }

    /**
     * Returns the character code of the value's first character, for example 84 when the value
     * starts with 'T'; an empty value throws StringIndexOutOfBoundsException.
     */
    private Integer getMnemonic(ResourceBundle rb, String key) {
        String mnemonicStr = rb.getString(key);
        int mnemonic = mnemonicStr.charAt(0);
        return new Integer(mnemonic);
    }
}
