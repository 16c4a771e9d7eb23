/*
 * Drives sequence-diagram message commands through the host's own handlers, the way a user's
 * gesture would: drawing a message, typing its label, setting its sort in the properties dialog,
 * moving an end, and reading its structure-pane entry. run dispatches on the first word and turns
 * end specs into view points with at. After each change it prints the diagram and every message's
 * sort, label, arrow and dash. Counting message graphics before and after the draw tells a drawn
 * message from a refused one. For the properties command, the facility manager's DialogInvoker is
 * swapped and then restored.
 */
package example;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Component;
import java.util.Arrays;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.diagram.framework.interaction.InPlaceEditContext;
import oracle.diagram.framework.link.glyph.OpenArrowHeadGlyph;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.diagram.framework.palette.CreateLinkPaletteItemHandler;
import oracle.diagram.framework.palette.PaletteItemHandler;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.controller.core.ModelerController;
import oracle.modeler.controller.edit.EditPropertiesHandler;
import oracle.modeler.explorer.StructureData;
import oracle.modeler.explorer.StructureDataCreator;
import oracle.modeler.mof.edit.interactor.FacilityObjectInPlaceEditorProvider;
import oracle.modeler.ref.ElementReferenceManager;
import oracle.modeler.shape.config.LinkEndAcceptor2;
import oracle.modeler.shape.config.LinkEndReparentor;
import oracle.modeler.shape.config.ModelerLinkItemFactory;
import oracle.modeler.shape.edit.InPlaceEditorProvider;
import oracle.modeler.shape.graphic.SingleLineText;
import oracle.mof.ide.edit.dialoginvocation.DialogInvoker;
import oracle.mof.model.FacilityObject;
import oracle.mof.model.Transaction;
import oracle.uml.v2.metamodel.Message;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

/** The example's message commands: each makes a user's gesture through the host's entry points. */
class MessageGestures {
    private MessageGestures() {
    }

    /** Palette item ids by the sort word of the command. */
    private static final String[][] SORTS = {
        { "call", "SynchCallMessage" }, { "async", "AsynchCallMessage" }, { "create", "SynchCreateMessage" },
        { "destroy", "SynchDestroyMessage" }, { "reply", "SynchReturnMessage" } };

    /** Runs the command if it is a message command; false if it is not one. */
    static boolean run(Diagram d, Project project, String[] w) throws Exception {
        // Counted before any gesture so the draw can be judged by whether the count of
        // MessageLinkImage graphics grew; the other commands ignore it.
        int before = messages(d);
        switch (w[0]) {
        case "message":
            String id = shapeId(w[1]);
            // each end is one word, or a name and its y as two words: "message call cart 120 bank 120"
            boolean split = w.length == 6;
            // Six words join name and y as NAME@Y for at, so "message call cart 120 bank 120"
            // clicks at cart@120 then bank@120; otherwise w[2] and w[3] are whole end specs.
            Gestures.click(d, id, at(d, split ? w[2] + "@" + w[3] : w[2]), at(d, split ? w[4] + "@" + w[5] : w[3]));
            PaletteItemHandler h = Gestures.handler(d, id);
            // After the click the link factory may hold a graphic opened for in-place editing; its
            // graphic bag is the message that owns that label.
            IlvGraphic text = ((ModelerLinkItemFactory) ((CreateLinkPaletteItemHandler) h).getFactory()).getEditGraphic();
            // An unchanged count means nothing was drawn, so a leftover edit graphic is not
            // reported.
            if (messages(d) == before) {
                d.out.println("Refused: no message drawn");
            } else if (text != null) {
                d.out.println("Editing in place: '" + text.getName() + "' label of " + d.name((IlvGraphic) text.getGraphicBag()));
            }
            break;
        case "label":
            label(d, (MessageLinkImage) d.find(w[1]), Gestures.join(w, 2));
            break;
        case "message-properties":
            properties(d, d.find(w[1]), w.length > 2 ? w[2] : null);
            break;
        case "reconnect":
            reconnect(d, (IlvLinkImage) d.find(w[1]), w[2].equals("from"), w[3]);
            break;
        case "structure":
            for (int i = 1; i < w.length; i++) {
                structure(d, d.find(w[i]));
            }
            // structure only prints entries, so it returns before the diagram and message listing
            // that end the other commands.
            return true;
        default:
            return false;
        }
        d.print();
        printMessages(d);
        return true;
    }

    /**
     * An unknown word raises IllegalArgumentException, which ends the command before the click.
     */
    private static String shapeId(String sort) {
        for (String[] s : SORTS) {
            if (s[0].equals(sort)) {
                return s[1];
            }
        }
        throw new IllegalArgumentException("No message sort " + sort);
    }

    /**
     * The view point of a message end: "NAME@Y" on a lifeline's line or an execution occurrence
     * (by its specification's name) at y, "NAME/header" in the middle of a lifeline's header, or
     * "X,Y" in empty space.
     */
    static float[] at(Diagram d, String end) {
        // Checked first, so "40,-12.5" is the point (40, -12.5) and never looked up as a name.
        if (end.matches("-?[0-9.]+,-?[0-9.]+")) {
            String[] xy = end.split(",");
            return new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
        }
        if (end.endsWith("/header")) {
            IlvManager lifeline = (IlvManager) d.find(end.substring(0, end.length() - "/header".length()));
            // The header's box is measured in the lifeline manager's top-level coordinates and its
            // center is returned.
            IlvRect h = lifeline.getObject("LifelineShape.HEADER").boundingBox(lifeline.getTopLevelTransformer());
            return new float[] { h.x + h.width / 2, h.y + h.height / 2 };
        }
        // Split at the last '@', so a name containing '@' still works; with no '@' the index is -1
        // and substring throws.
        int a = end.lastIndexOf('@');
        IlvGraphic g = d.find(end.substring(0, a));
        IlvManager m = ManagerUtil.getManager(g);
        // Graphics held directly by the grapher need no transformer, nested ones are mapped to
        // top-level coordinates; x is the box center, y comes from the spec, so "cart@120" on a
        // box at x=100, width 20 gives (110, 120).
        IlvRect r = g.boundingBox(m == d.grapher() ? null : m.getTopLevelTransformer());
        return new float[] { r.x + r.width / 2, Float.parseFloat(end.substring(a + 1)) };
    }

    /** Double-clicks the message's label and types text (in-place editing of the "name" label). */
    private static void label(Diagram d, MessageLinkImage link, String text) {
        // The config's provider yields the editor for the "name" label, which is cast to a
        // signature editor; commit's result decides between committed and refused.
        InPlaceEditorProvider p = ModelerConfig.getConfig(link).getExtension(InPlaceEditorProvider.class);
        FacilityObjectInPlaceEditorProvider.SignatureEditor editor = (FacilityObjectInPlaceEditorProvider.SignatureEditor)
            p.getInPlaceEditorForGraphic(null, new InPlaceEditContext(link, link.getLabel("name")));
        d.out.println("Editor shows '" + (editor.getText() == null ? "" : editor.getText()) + "'; typed '" + text + "': "
                      + (editor.commit(text) ? "committed" : "refused"));
        d.flush();
    }

    /** Opens the message's properties; the user sets the message sort to sort (if given) and presses OK. */
    private static void properties(final Diagram d, IlvGraphic g, final String sort) throws Exception {
        // Selected first; the context taken next is what canEditProperties and editProperties are
        // asked about.
        LifelineGestures.select(d, g);
        Context ctx = d.ideContext();
        EditPropertiesHandler h = ModelerConfig.getConfig(g).getExtension(EditPropertiesHandler.class);
        if (!h.canEditProperties(ctx, ModelerController.createGrouper(ctx))) {
            d.out.println("No properties to edit here");
            return;
        }
        // Kept so the wrapper can delegate to it and so the finally block can put it back.
        final DialogInvoker dialog = (DialogInvoker) d.facility.getManager().getExtension(DialogInvoker.class);
        d.facility.getManager().putExtension(DialogInvoker.class, new DialogInvoker() {
            @SuppressWarnings("rawtypes")
            public boolean invokeDialog(Component parent, FacilityObject element, Map context, boolean readOnly) {
                // With a sort, the wrapper commits messageSort in its own transaction before
                // delegating, so the dialog already shows the new value; a failed commit becomes
                // IllegalStateException.
                if (sort != null) {
                    d.out.println("[Properties dialog] the user picks messageSort " + sort);
                    Transaction t = element.getFacility().startTransaction();
                    t.getTransactionObject(element).set(Message.MESSAGE_SORT, sort);
                    try {
                        t.commit();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return dialog.invokeDialog(parent, element, context, readOnly);
            }
        });
        try {
            h.editProperties(ctx, ModelerController.createGrouper(ctx));
        } finally {
            // Restored in finally, so a failing editProperties does not leave the wrapper
            // installed.
            d.facility.getManager().putExtension(DialogInvoker.class, dialog);
        }
        // the plug-in informs the user from the event thread
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        d.flush();
    }

    /**
     * Drags the message's source (from) or target end onto another end, as the host's link-end
     * reconnection does: the reparentor must allow it and the config's acceptor accept the new end.
     */
    private static void reconnect(Diagram d, IlvLinkImage link, boolean isSrc, String end) {
        float[] at = at(d, end);
        IlvManagerView view = d.context.getManagerView();
        IlvPoint p = new IlvPoint(at[0], at[1]);
        // The true flag traverses nested managers, so a point on an occurrence inside a lifeline
        // hits the occurrence; empty space gives null.
        IlvGraphic target = d.grapher().getObject(p, view, true);
        ModelerConfig c = ModelerConfig.getConfig(link);
        LinkEndReparentor r = c.getExtension(LinkEndReparentor.class);
        LinkEndAcceptor2 a = c.getExtension(LinkEndAcceptor2.class);
        // The end being dragged takes the hit graphic and the other keeps the link's current one,
        // so from and to describe the link as it would be afterwards.
        IlvGraphic from = isSrc ? target : link.getFrom();
        IlvGraphic to = isSrc ? link.getTo() : target;
        // A null target, a missing reparentor, a reparentor that refuses the link, or an acceptor
        // that rejects the new end each leave the link unchanged.
        if (target == null || r == null || !r.canReparentLinkEnd(link)
            || !(isSrc ? a.acceptOrigin(link, p, from) : a.acceptDestination(link, p, from, to))) {
            d.out.println("Refused: the end stays where it was");
            return;
        }
        r.reparentLinkEnd(link, isSrc, new LinkEndReparentor.EdgeContext(d.context, from, to, p));
        d.flush();
    }

    /** The structure-pane entry of a message or an execution occurrence. */
    private static void structure(Diagram d, IlvGraphic g) {
        StructureDataCreator sdc = ModelerConfig.getConfig(g).getExtension(StructureDataCreator.class);
        // A null result prints "none"; otherwise the label is printed and a non-null icon is
        // noted.
        StructureData sd = sdc.createStructureData(d.ideContext(), ElementReferenceManager.getElementReference(g), g, null);
        d.out.println(d.name(g) + ": structure " + (sd == null ? "none" : "'" + sd.getLabel() + "'"
                                                    + (sd.getIcon() != null ? " with icon" : "")));
    }

    /**
     * Counts MessageLinkImage graphics among all that Diagram.all returns for the grapher.
     */
    private static int messages(Diagram d) {
        int n = 0;
        for (IlvGraphic g : Diagram.all(d.grapher())) {
            n += g instanceof MessageLinkImage ? 1 : 0;
        }
        return n;
    }

    /** Each message's sort, label, arrow head and dash pattern as the graphic holds them. */
    static void printMessages(Diagram d) {
        for (IlvGraphic g : Diagram.all(d.grapher())) {
            if (g instanceof MessageLinkImage) {
                MessageLinkImage m = (MessageLinkImage) g;
                SingleLineText label = (SingleLineText) m.getLabel("name");
                // A missing label or label text prints empty; an OpenArrowHeadGlyph prints as open
                // and any other glyph as closed, followed by its class name; a null line style
                // prints "dash none".
                d.out.println("  " + d.name(m) + ": " + m.getMessageSort() + ", label '"
                              + (label == null || label.getLabel() == null ? "" : label.getLabel()) + "', "
                              + (m.getDestinationGlyph() instanceof OpenArrowHeadGlyph ? "open" : "closed") + " arrow "
                              + m.getDestinationGlyph().getClass().getSimpleName() + ", dash "
                              + (m.getLineStyle() == null ? "none" : Arrays.toString(m.getLineStyle())));
            }
        }
    }
}
