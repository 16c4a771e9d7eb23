package oracle.uml.v2.sequence.config;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.geom.DimensionFloat;
import oracle.diagram.framework.graphic.FakeNode;
import oracle.diagram.framework.graphic.GraphicConnector;
import oracle.diagram.framework.manager.ManagerAction;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.config.ConfigVisitor;
import oracle.modeler.config.ModelerConfig;
import oracle.modeler.interactor.MoveConnection;
import oracle.modeler.interactor.TranslatorHelper;
import oracle.modeler.shape.config.LinkCreator;
import oracle.uml.v2.sequence.graphic.ExecutionOccurrenceShape;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;
import oracle.uml.v2.sequence.graphic.MessageLinkImage;

public class MessageUtils {
    /**
     * The IlvPoint parameter, in the createAndConnectMessage,  are proposal connection
     * points for the from and to nodes.
     */
    public static class LinkInfo {
        public IlvGrapher owningGrapher; // may have changed
        public IlvGraphic from;     // may have changed
        public IlvGraphic to;       // may have changed
        public IlvPoint[] points;   // always changed
        
        public LinkInfo(IlvGrapher owningGrapher, IlvGraphic from, IlvGraphic to, IlvPoint[] points) {
            this.owningGrapher = owningGrapher;
            this.from = from;
            this.to = to;
            this.points = points;
        }
    }
    
    /**
     * Returns null when the message was created or reconnected here. Otherwise it returns the
     * adjusted grapher, source, target and two endpoints, in owning-grapher coordinates, for the
     * caller to create the link. points needs at least one element; only its first and last
     * entries are read, and on the LinkInfo path both are overwritten.
     */
    public static LinkInfo createAndConnectMessage(DiagramContext diagramContext, MessageConfig config, IlvGrapher owningGrapher, MessageLinkImage reconnectMessageLink, IlvGraphic from, IlvGraphic to, IlvPoint[] points) {

        IlvManager fromMgr = ManagerUtil.getTransformingManager(from);
        IlvTransformer convSrcTx = ManagerUtil.getConversionTransformer(owningGrapher, fromMgr);
        IlvManager toMgr = ManagerUtil.getTransformingManager(to);
        IlvTransformer convDstTx = ManagerUtil.getConversionTransformer(owningGrapher, toMgr);
        
        // These are copies, so the caller's array is only written at the end. inverse() maps each
        // end from owning-grapher coordinates into the coordinates of its own transforming
        // manager.
        IlvPoint fromPoint = new IlvPoint(points[0]);
        IlvPoint toPoint = new IlvPoint(points[points.length-1]);
        convSrcTx.inverse(fromPoint);
        convDstTx.inverse(toPoint);
        
        // Reconnecting keeps the sort of the existing message rather than the config's sort.
        String messageId = (reconnectMessageLink != null) ? SequenceDiagramUtils.getMessageSort(reconnectMessageLink) : config.getMessageSort();
        String messageFullId = config.getFullId();

        IlvGraphic realFrom = from;
        IlvGraphic realTo = to;
        // If the 'to' node is the creation EO of its lifeline, then use the
        // Lifeline line as the 'to' so a new EO is created at the position specified
        if ((realTo instanceof ExecutionOccurrenceShape) && (!"reply".equals(messageId))) {
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) realTo;
            LifelineShape lifeline = eo.getLifeline();
            ExecutionOccurrenceShape creationEO = lifeline.getCreationOccurrence();
            if ((creationEO != null) && (creationEO == eo)) {
                realTo = lifeline.getObject("LifelineShape.LINE");
                boolean isCircular = (realFrom instanceof ExecutionOccurrenceShape) &&
                                     isCircular((ExecutionOccurrenceShape)realFrom, eo);
                //if the EOs are not in a circular chain, then adjust the To point for
                //a new EO to be created below the lifeline header box and
                //make sure that the top point of newly created EO is lower
                //than the bottom of the message
                if ( (!isCircular) ) {
                    LifelineShape toLifeline = (LifelineShape)toMgr;
                    IlvRect headerRect = toLifeline.getHeaderBoundingBox(null);
                    // Puts the new EO 5 units below the header. Example: header y=20, height=40
                    // gives y=65. toMgr is taken to be the EO's lifeline.
                    toPoint.y = headerRect.y + headerRect.height + 5;
                    // Brings the adjusted target point into source coordinates so the start is
                    // never above the end.
                    IlvPoint tmpPoint = new IlvPoint(toPoint);
                    convDstTx.apply(tmpPoint);
                    convSrcTx.inverse(tmpPoint);
                    fromPoint.y = Math.max(fromPoint.y, tmpPoint.y);
                }
            }
        }

        if (fromMgr == toMgr) {
            if ( (realTo instanceof ExecutionOccurrenceShape) && (realFrom instanceof IlvLine)) {
                // The realFrom is a line and the realTo is an EO.  These must be connected to the same line of a LifelineShape.
                // If this is not a self-message, then the 'to' node needs to be changed to be the line.
                // If there are no EO's on the line yet, we want to create the first EO by using the line as the to node.

                ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) realTo;
                LifelineShape lifeline = eo.getLifeline();
                Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
                for (MessageLinkImage link : messages) {
                    if ( (link != reconnectMessageLink) && !"reply".equals(link.getMessageSort())) {    // there is at least 1 other EO on this line from a non-reply message
                        // We assume that the realFrom is the same as the from EO of the other message since only 1 EO chain is allowed per lifeline
                        realTo = realFrom;                                                  // use the line as the to node to ensure this is treated as a self message
                        break;
                    }
                }

                // No other non-reply message reaches this EO, so the first EO is created from the
                // line.
                if (realTo instanceof ExecutionOccurrenceShape) {
                    LinkCreator lc = new SelfMessageLinkCreator(diagramContext, diagramContext.getManagerView());
                    IlvLine line = (IlvLine)realFrom;
                    // Puts the x on the line's start x plus half its width, so the point sits on
                    // the drawn line.
                    fromPoint.x = line.getFrom().x + line.getLineWidth()/2;
                    lc.setNodeCreationInfo(fromMgr, getFullId(config, ExecutionOccurrenceConfig.class), true);
                    lc.setNode(realTo, false);
                    if (reconnectMessageLink != null) {
                        lc.reconnectLink(reconnectMessageLink, fromPoint, toPoint);
                    }
                    else {
                        lc.createLink(messageFullId, fromPoint, toPoint);
                    }
                    // The link is made here, so the caller gets nothing to create.
                    return null;
                }
            }
            else if ((realFrom instanceof ExecutionOccurrenceShape) && (realTo instanceof IlvLine)) {
                // Going from an EO to the line of the same lifeline is treated as a self-message
                // on that EO.
                realTo = realFrom;
            }
            // This is the case of a self-message between two different EOs of the same lifeline
            else if  ((realFrom instanceof ExecutionOccurrenceShape) && (realTo instanceof ExecutionOccurrenceShape)
                    && (realFrom != realTo)) {
                ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) realFrom;
                ExecutionOccurrenceShape toEO = (ExecutionOccurrenceShape) realTo;
                // No adjustment is made when the target EO is nested directly in the source EO.
                if(toEO.getEOParent() != fromEO) {
                    // toPoint is 8 below fromPoint
                    IlvRect fromBBox = new IlvRect(fromEO.boundingBox(null));
                    // Keeps an 8-unit drop from source to target. Example: from.y=100, to.y=130,
                    // fromEO top=90 gives from.y=max(122, 90)=122 and to.y=130. If to.y is not
                    // below from.y, from.y is kept and to.y becomes from.y + 8.
                    if(toPoint.y > fromPoint.y) {
                        fromPoint.y = Math.max(toPoint.y-MessageLinkImage.PIGS_EAR_Y, fromEO.boundingBox(null).y);
                    }
                    toPoint.y = fromPoint.y + MessageLinkImage.PIGS_EAR_Y;

                    // If toEO is above the desired y then move toEO and its connected graphics down.
                    // If toEO is below the desired y then move toEO up.
                    IlvRect toBBox = toEO.boundingBox(null);
                    // A target above the wanted y is moved down with its connected graphics. A
                    // target below it is moved up in the branch that follows.
                    if (toBBox.y < toPoint.y) {
                        ExecutionOccurrenceShape firstEO = getFirstInChain(fromEO);
                        IlvRect firstBBox = new IlvRect(firstEO.boundingBox(null));

                        // now move the toEO and all connected graphics down
                        translateShapeVertically(toEO, toPoint.y, null);

                        // Check to see if the position of the first EO in the chain changed
                        IlvRect newFirstBBox = firstEO.boundingBox(null);
                        // Moving toEO can drag the whole call chain, including its first EO. Only
                        // then are the source's other outgoing targets pushed down, and the first
                        // EO is moved back to where it was.
                        if (newFirstBBox.y != firstBBox.y) {
                            HashMap<IlvLinkImage, IlvPoint> fromLinksMap = new HashMap<IlvLinkImage, IlvPoint>();
                            HashMap<IlvLinkImage, IlvPoint> toLinksMap = new HashMap<IlvLinkImage, IlvPoint>();
                            getLinkPoints(realFrom, fromLinksMap, toLinksMap);
                            
                            // When we moved a non-first EO, we may have to push most of its 'from' EO's messages down
                            if (!fromLinksMap.isEmpty()) {
                                // find the lowest 'from' points
                                float maxY = 0;
                                for (IlvLinkImage link : fromLinksMap.keySet()) {
                                    maxY = Math.max(maxY, fromLinksMap.get(link).y);
                                }
                                
                                //if the distance from the lowest 'from' point to the top of the 'from' EO is less than the distance from the new fromPoint to the bottom of the toEO
                                if (fromBBox.height-maxY < (fromPoint.y + toBBox.height - fromBBox.y)) {
                                    // Example: fromPoint.y=122, toBBox.height=30, fromBBox.y=90,
                                    // fromBBox.height=60, maxY=40. Then 62 > 20, so dy = 62 - 20 +
                                    // 1 = 43.
                                    float dy = (fromPoint.y + toBBox.height - fromBBox.y) - (fromBBox.height-maxY)+1;
                                    
                                    // push all the messages down
                                    for (IlvLinkImage link : fromLinksMap.keySet()) {
                                        // get all the 'to's and push them down dy
                                        MessageLinkImage message = (MessageLinkImage)link;
                                        String messageSort = message.getMessageSort();
                                        if ( !"reply".equals(messageSort) ) { // don't move reply links
                                            IlvGraphic g = link.getTo();
                                            translateShapeVertically(g, g.boundingBox(null).y+dy, null);
                                        }
                                    }                                    
                                }
                            }

                            // restore firstEO back to its position
                            translateShapeVertically(firstEO, firstBBox.y, null);
                        }
                    }
                    else if (toBBox.y > toPoint.y) {
                        translateShapeVertically(toEO, toPoint.y, null);
                    }
                }
            }
        }

        // Self-message on an existing EO or on the bare line. A new EO is created at the target
        // end, 8 units below the start.
        if ( (realFrom == realTo) && ((realFrom instanceof ExecutionOccurrenceShape) || (realFrom instanceof IlvLine)) ) {
            // Self-message on an EO or on the lifeline line
            LinkCreator lc = new SelfMessageLinkCreator(diagramContext, diagramContext.getManagerView());

            if (realFrom instanceof ExecutionOccurrenceShape) {
                lc.setNode(realFrom, true);
            }
            else {
                IlvLine line = (IlvLine)realFrom;
                fromPoint.x = line.getFrom().x + line.getLineWidth()/2;
                lc.setNodeCreationInfo(fromMgr, getFullId(config, ExecutionOccurrenceConfig.class), true);
            }

            lc.setNodeCreationInfo(toMgr, getFullId(config, ExecutionOccurrenceConfig.class), false);
            toPoint.y = fromPoint.y + MessageLinkImage.PIGS_EAR_Y;

            if (reconnectMessageLink != null) {
                lc.reconnectLink(reconnectMessageLink, fromPoint, toPoint);
            }
            else {
                // Create a self-message from the original messageId
                lc.createLink(messageFullId, fromPoint, toPoint);
            }
            return null;
        }

        // --- begin general case ---

        // If we are starting at a header, then we start on the lifeline instead.
        if (realFrom instanceof LifelineHeaderBox) {
            // A header source is replaced by the line, starting 5 units below the header, the same
            // gap used for targets.
            LifelineShape lifeline = (LifelineShape)fromMgr;
            IlvRect headerRect = lifeline.getHeaderBoundingBox(null);
            fromPoint.y = headerRect.y + headerRect.height + 5f;
            realFrom = lifeline.getObject("LifelineShape.LINE");
        }

        // If realFrom is the real LifelineLine instance and we are connecting to an EO,
        // then we connect to the Lifeline's line instead of the EO if there is
        // another existing non-reply connection to the EO.
        if ((realFrom instanceof IlvLine) && (realTo instanceof ExecutionOccurrenceShape)) {
            boolean connectToLine = false;
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) realTo;
            Set<MessageLinkImage> messages = eo.getLifeline().getMessagesTo(eo);
            for (MessageLinkImage link : messages) {
                if (link == reconnectMessageLink) {
                    continue;
                }
                String messageSort = link.getMessageSort();
                if (!"reply".equals(messageSort)) {   // there is at least 1 other non-reply message to this EO
                    connectToLine = true;
                    break;
                }
            }
            if (connectToLine) {
                realTo = eo.getLifeline().getObject("LifelineShape.LINE");
            }
        }

        // Convert the realTo if necessary
        if ((realTo instanceof LifelineHeaderBox)
                || ((realTo instanceof IlvLine) && "createMessage".equals(messageId))
                || ((realTo instanceof ExecutionOccurrenceShape) && "createMessage".equals(messageId))) {
            // A create message ends on the lifeline manager itself. toPoint goes back to
            // owning-grapher coordinates with the old transformer, then into the new manager's
            // coordinates. The message id and config are switched to a create message.
            realTo = toMgr;  // we need to connect to the Lifeline instead
            toMgr = ManagerUtil.getTransformingManager(realTo);
            convDstTx.apply(toPoint);
            convDstTx = ManagerUtil.getConversionTransformer(owningGrapher, toMgr);
            convDstTx.inverse(toPoint);

            messageFullId = getFullId(config, SynchCreateMessageConfig.class);
            messageId = "createMessage";
        }

        if ((realTo instanceof ExecutionOccurrenceShape) && (!"reply".equals(messageId))) {
            // If the target EO already receives another non-reply message,
            // connect to the line instead (we don't want this to be a self-message)
            ExecutionOccurrenceShape eo = (ExecutionOccurrenceShape) realTo;
            Set<MessageLinkImage> messages = eo.getLifeline().getMessagesTo(eo);
            for (MessageLinkImage message : messages) {
                String messageSort = message.getMessageSort();
                if (message != reconnectMessageLink && !"reply".equals(messageSort)) {
                    realTo = eo.getLifeline().getObject("LifelineShape.LINE");
                    break;
                }
            }
            // The circular check only applies between different lifelines. Ending on an EO that
            // already calls back into the source would close a loop, so the line is used instead.
            if (((realFrom instanceof ExecutionOccurrenceShape) || (realFrom instanceof IlvLine))
                    && (realTo instanceof ExecutionOccurrenceShape)
                    && (fromMgr != toMgr)) {
                // If connecting to the EO would close a circular chain of calls, then connect to the line instead
                ExecutionOccurrenceShape toEO = (ExecutionOccurrenceShape) realTo;
                if (isCircular(realFrom, toEO)) {
                    realTo = toEO.getLifeline().getObject("LifelineShape.LINE");
                }
            }
        }

        if ("synchCall".equals(messageId) || "createMessage".equals(messageId) || "deleteMessage".equals(messageId)) {
            // Make sure that the end Y position of the message is not above
            // its start Y position
            IlvPoint tmpPoint = new IlvPoint(fromPoint);
            convSrcTx.apply(tmpPoint);
            convDstTx.inverse(tmpPoint);
            // If the end is above the start, the start is raised to the source EO's top and
            // tmpPoint is recomputed.
            if ( (toPoint.y < tmpPoint.y) && !(realTo instanceof IlvLine) && !(realTo instanceof LifelineShape) && (realFrom instanceof ExecutionOccurrenceShape)) {
                IlvRect fromBBox = realFrom.boundingBox(null);
                fromPoint.y = Math.min(fromPoint.y, fromBBox.y);
                tmpPoint = new IlvPoint(fromPoint);
                convSrcTx.apply(tmpPoint);
                convDstTx.inverse(tmpPoint);
            }
            
            // if we are connecting to an EO of a different lifeline then
            // move the connection higher if needed
            if ((toPoint.y > tmpPoint.y) && (realTo instanceof ExecutionOccurrenceShape) && (toMgr != fromMgr)) {
                IlvRect toBBox = realTo.boundingBox(null);
                toPoint.y = Math.min(toPoint.y, toBBox.y);
            }
            // Lines and lifelines always receive a horizontal message. Other targets only stop the
            // end from rising above the start.
            if ((toPoint.y < tmpPoint.y) || (realTo instanceof IlvLine) || (realTo instanceof LifelineShape)) {
                toPoint.y = tmpPoint.y;
            }
        }
        else if ("asynchCall".equals(messageId) || "asynchSignal".equals(messageId)) {
            // Make sure that the end Y position of the message is not above
            // its start Y position
            IlvPoint tmpPoint = new IlvPoint(fromPoint);
            convSrcTx.apply(tmpPoint);
            convDstTx.inverse(tmpPoint);
            // Asynchronous messages may slope down but never up.
            toPoint.y = Math.max(toPoint.y, tmpPoint.y);
        }
        else if ("reply".equals(messageId)) {
            // Start the reply at the bottom of realFrom and keep the message horizontal.
            IlvRect bbox = realFrom.boundingBox();
            // Uses bottom minus 1 so the start stays inside the source's bounds.
            fromPoint.y = bbox.y + bbox.height - 1;
            IlvPoint tmpPoint = new IlvPoint(fromPoint);
            convSrcTx.apply(tmpPoint);
            convDstTx.inverse(tmpPoint);
            toPoint.y = tmpPoint.y;
        }
        
        // These end kinds need an EO or lifeline created, so the link is built here. The check
        // looks at the original from and to as well as realTo.
        if ((from instanceof IlvLine) || (from instanceof LifelineHeaderBox) || (realTo instanceof IlvLine) || (to instanceof IlvLine) || (to instanceof FakeNode) || (to instanceof LifelineHeaderBox)) {
            // Create the link using the proposed from, to, and connection points
            LinkCreator lc = new MessageLinkCreator(diagramContext, diagramContext.getManagerView());

            if (realFrom instanceof IlvLine) {
                IlvLine line = (IlvLine)realFrom;
                fromPoint.x = line.getFrom().x + line.getLineWidth()/2;
                lc.setNodeCreationInfo(fromMgr, getFullId(config, ExecutionOccurrenceConfig.class), true);
            }
            else {
                lc.setNode(realFrom, true);
            }

            if (realTo instanceof IlvLine) {
                IlvLine line = (IlvLine)realTo;
                toPoint.x = line.getFrom().x + line.getLineWidth()/2;
                lc.setNodeCreationInfo(toMgr, getFullId(config, ExecutionOccurrenceConfig.class), false);
            }
            else if (realTo instanceof FakeNode) {
                // A FakeNode target means a new lifeline is created at the end.
                lc.setNodeCreationInfo(toMgr, getFullId(config, LifelineConfig.class), false);
            }
            else {
                lc.setNode(realTo, false);
            }

            if (reconnectMessageLink != null) {
                lc.reconnectLink(reconnectMessageLink, fromPoint, toPoint);
            }
            else {
                lc.createLink(messageFullId, fromPoint, toPoint);
            }
            return null;
        }
        else {
            // Adjust the nodes and the proposed connection points for the caller
            if (!"reply".equals(messageId)) {
                // Move the target lifeline to make room for the message
                if (realTo instanceof LifelineShape) {
                    IlvRect fromBBox = new IlvRect(realFrom.boundingBox(null));
                    HashMap<IlvLinkImage, IlvPoint> fromLinksMap = new HashMap<IlvLinkImage, IlvPoint>();
                    HashMap<IlvLinkImage, IlvPoint> toLinksMap = new HashMap<IlvLinkImage, IlvPoint>();
                    getLinkPoints(realFrom, fromLinksMap, toLinksMap);
    
                    LifelineShape lifeline = (LifelineShape) realTo;
                    IlvGraphic header = lifeline.getObject("LifelineShape.HEADER");
                    IlvRect headerBBox = header.boundingBox();
                    // Centres the header on toPoint. Example: toPoint.y=200 and header height 40
                    // give newY=180.
                    float newY = toPoint.y - headerBBox.height/2f;
                    translateShapeVertically(lifeline, newY, null);  // Align the Lifeline header vertical center with the toPoint
                    
                    IlvRect newBBox = new IlvRect(realFrom.boundingBox(null));
                    // Moving the lifeline pulled realFrom down. The top is kept and the height
                    // grows to the new bottom. Existing links are then re-anchored by their saved
                    // distance above the bottom.
                    if (newBBox.y > fromBBox.y) {   // need to expand the 'from' node
                        fromBBox.height = newBBox.y + newBBox.height - fromBBox.y;
                        ManagerUtil.getManager(realFrom).applyToObject(realFrom, new IlvApplyObject() {
                            public void apply(IlvGraphic ilvGraphic, Object object) {
                                ilvGraphic.moveResize((IlvRect)object);
                        }}, fromBBox, true);
                        setLinkPoints(realFrom, fromLinksMap, toLinksMap);
                    }
                    // The message ends on the lifeline's left edge.
                    toPoint.x = lifeline.boundingBox().x;
                }
                else if ((realTo instanceof ExecutionOccurrenceShape) && (toMgr != fromMgr)) {
                    // Move the EO we are connecting to down if needed
                    IlvRect bbox = realTo.boundingBox(null);
                    if (bbox.y < toPoint.y) {
                        // When reconnecting a link whose old source is not realFrom, the link's
                        // source is set to a FakeNode while realTo is moved and then restored.
                        // This keeps the old source from being reached through this link while
                        // connected graphics are gathered for the move.
                        if ((reconnectMessageLink != null) && (reconnectMessageLink.getFrom() != realFrom)) {
                            FakeNode fn = FakeNode.find(reconnectMessageLink.getFrom(), true);
                            
                            IlvGraphic oldFrom = reconnectMessageLink.getFrom();
                            reconnectMessageLink.setFrom(fn);
                            translateShapeVertically(realTo, toPoint.y, null);
                            reconnectMessageLink.setFrom(oldFrom);
                        }
                        else {
                            translateShapeVertically(realTo, toPoint.y, null);
                        }
                    }
                }
            }
            
            if (realFrom instanceof ExecutionOccurrenceShape) {
                // If 'from' is an EO and the message is a synch call, creation or deletion to another lifeline,
                // align the from point with the to point. Then expand 'from's bbox vertically if needed.
                if ((toMgr != fromMgr) && ("synchCall".equals(messageId) || "createMessage".equals(messageId) || "deleteMessage".equals(messageId))) {
                    IlvPoint tmpPoint = new IlvPoint(toPoint); 
                    convDstTx.apply(tmpPoint);
                    convSrcTx.inverse(tmpPoint);
                    fromPoint.y = tmpPoint.y;
                }

                IlvRect bbox = realFrom.boundingBox(null);
                // Grows the source EO to reach the start with 2 units spare. Example: y=100,
                // height=50, start 170 gives height 72. Callers of this EO then grow in turn.
                if (fromPoint.y > bbox.y + bbox.height) {
                    bbox.height = fromPoint.y - bbox.y + 2;
                    ManagerUtil.getManager(realFrom).applyToObject(realFrom, new IlvApplyObject() {
                        public void apply(IlvGraphic ilvGraphic, Object object) {
                        ilvGraphic.resize(bbox.width, bbox.height);
                    }}, null, true);
                    expandAffectedEO(realFrom);
                }
            }

            // Convert the from and to points back to the owning grapher's coordinates
            convSrcTx.apply(fromPoint);
            convDstTx.apply(toPoint);
            points[0] = fromPoint;
            points[points.length-1] = toPoint;
            IlvPoint[] newPoints = {fromPoint, toPoint};
            return new LinkInfo(owningGrapher, realFrom, realTo, newPoints);
        }
    }
    
    
    
    /**
     * Follows a synchronous non-reply call whose source is an EO, back to the EO that made it.
     * Returns eo when no such call exists.
     */
    public static ExecutionOccurrenceShape getFirstInChain(ExecutionOccurrenceShape eo) {
        Set<MessageLinkImage> messages = eo.getLifeline().getMessagesTo(eo);
        for (MessageLinkImage link : messages) {
            if (link.isSynchronous() && !"reply".equals(link.getMessageSort())) {   // follow the synchronous call back to the calling EO
                IlvGraphic from = link.getFrom();
                if (from instanceof ExecutionOccurrenceShape) {
                    return getFirstInChain((ExecutionOccurrenceShape)from);
                }
            }
        }
        return eo;
    }
    
    private static void setLinkPoints(IlvGraphic g, HashMap<IlvLinkImage, IlvPoint> fromLinksMap, HashMap<IlvLinkImage, IlvPoint> toLinksMap) {
        IlvRect fromBBox = new IlvRect(g.boundingBox(null));
        Set<IlvLinkImage> linksFromSet = fromLinksMap.keySet();
        for (IlvLinkImage link : linksFromSet) {
            final IlvPoint p = new IlvPoint(fromLinksMap.get(link));
            // Reverses getLinkPoints against the current bounds. Example: bbox y=100, height=60,
            // stored 20 gives p.y=140.
            p.y = fromBBox.y + fromBBox.height - p.y;
            ManagerUtil.getManager(link).applyToObject(link, new IlvApplyObject() {
                public void apply(IlvGraphic ilvGraphic, Object object) {
                    IlvLinkImage l = (IlvLinkImage)ilvGraphic;
                    GraphicConnector gc = GraphicConnector.findOrCreateConnector(l.getFrom());
                    gc.connectLink(l, (IlvPoint)object, true, (IlvTransformer)null);
                }}, p, true);
        }
        
        Set<IlvLinkImage> linksToSet = toLinksMap.keySet();
        for (IlvLinkImage link : linksToSet) {
            final IlvPoint p = new IlvPoint(toLinksMap.get(link));
            p.y = fromBBox.y + fromBBox.height - p.y;
            ManagerUtil.getManager(link).applyToObject(link, new IlvApplyObject() {
                public void apply(IlvGraphic ilvGraphic, Object object) {
                    IlvLinkImage l = (IlvLinkImage)ilvGraphic;
                    GraphicConnector gc = GraphicConnector.findOrCreateConnector(l.getTo());
                    gc.connectLink(l, (IlvPoint)object, false, (IlvTransformer)null);
                }}, p, true);
        }
    }

    private static void getLinkPoints(IlvGraphic g, HashMap<IlvLinkImage, IlvPoint> fromLinksMap, HashMap<IlvLinkImage, IlvPoint> toLinksMap) {
        IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(g);
        IlvRect fromBBox = new IlvRect(g.boundingBox(null));

        IlvGraphicEnumeration linksFrom = grapher.getLinksFrom(g);
        while (linksFrom.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage)linksFrom.nextElement();
            IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
            IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
            // Stores y as the distance above the bottom edge, so the link can be re-anchored after
            // the node is resized. Example: bbox y=100, height=60, point y=140 gives 20.
            fromLinksMap.put(link, new IlvPoint(p.x, fromBBox.y + fromBBox.height - p.y)); // bottom left corner has y =0
        }
        
        IlvGraphicEnumeration linksTo = grapher.getLinksTo(g);
        while (linksTo.hasMoreElements()) {
            IlvLinkImage link = (IlvLinkImage)linksTo.nextElement();
            IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
            IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, false, null));
            toLinksMap.put(link, new IlvPoint(p.x, fromBBox.y + fromBBox.height - p.y)); // bottom left corner has y =0
        }
    }

    /**
     * Check whether srcGraphic is reachable from dstGraphic through the chain
     * of synchronous calls when dstGraphic is an EO, and through the line and
     * all the EOs of the lifeline when dstGraphic is a lifeline
     */
    private static boolean isCircular(IlvGraphic srcGraphic, IlvGraphic dstGraphic) {
        // Reports true when srcGraphic can be reached from dstGraphic through synchronous
        // non-reply calls. For a lifeline, its line, its objects and its creation EO are searched.
        if (dstGraphic == srcGraphic) {
            return true;
        }
        if (dstGraphic instanceof ExecutionOccurrenceShape) {
            ExecutionOccurrenceShape dstEO = (ExecutionOccurrenceShape)dstGraphic;
            LifelineShape lifeline = dstEO.getLifeline();
            Set<MessageLinkImage> messages = lifeline.getMessagesFrom(dstEO);
            for (MessageLinkImage link : messages) {
                if (link.isSynchronous() && !"reply".equals(link.getMessageSort())) {
                    if ((link.getTo() == srcGraphic) || isCircular(srcGraphic, link.getTo())) {
                        return true;
                    }
                }
            }
        } else if (dstGraphic instanceof LifelineShape) {
            LifelineShape dstLifeline = (LifelineShape)dstGraphic;
            if (srcGraphic == dstLifeline.getObject("LifelineShape.LINE")) {
                return true;
            } else {
                Set<IlvGraphic> objects = dstLifeline.getLifelineObjects();
                IlvGraphic creationOccurrence = dstLifeline.getCreationOccurrence();
                if (creationOccurrence != null) {
                    objects.add(creationOccurrence);
                }
                for (IlvGraphic obj : objects) {
                    if (isCircular(srcGraphic, obj)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns null when no config in the tree has exactly configClass. Subclasses do not match,
     * because the classes are compared with equals.
     */
    private static String getFullId(MessageConfig config, Class configClass) {
        ConfigIdExplorer explorer = new ConfigIdExplorer(configClass);
        config.getRootConfig().visit(explorer);
        return explorer.getFullId();
    }    
    
    private static void translateShapeVertically(IlvGraphic graphic, final float newY, IlvGraphic exclude) {
        HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
        movingGraphics.add(graphic);
        
        if (exclude != null) {
            // exclude goes into the set the translator sees as moving, but the loop never
            // translates it itself.
            movingGraphics.add(exclude);
        }
        
        getConnectedGraphics(graphic, movingGraphics);
        
        // dy is taken from the graphic's top before anything moves, and every collected graphic is
        // shifted by that same dy. Example: newY=150 and top=120 give dy=30.
        float dy = newY - graphic.boundingBox(null).y;
        
        for (final IlvGraphic toMove : movingGraphics) {
            if (toMove != exclude) {
                toMove.getGraphicBag().applyToObject(toMove, new IlvApplyObject() {
                    @SuppressWarnings("unchecked")
                    public void apply(IlvGraphic g, Object object) {
                        // A LifelineShape supplies its own config. Any other graphic uses the
                        // config of the manager that holds it.
                        IlvGraphic cg = g instanceof LifelineShape ? g : ManagerUtil.getManager(g);
                        TranslatorHelper helper = (TranslatorHelper) ModelerConfig.getConfig(cg).getExtension(TranslatorHelper.class);
                        helper.translateGraphic(g, movingGraphics, 0f, ((Float)object).floatValue());
                }}, dy, true);
            }
        }
    }

    private static void getConnectedGraphics(IlvGraphic g, Set<IlvGraphic> allGraphics) {
        ModelerConfig config = ModelerConfig.getConfig(g);
        if (config != null) {
            @SuppressWarnings("unchecked")
            MoveConnection mc = (MoveConnection)config.getExtension(MoveConnection.class);
            if (mc != null) {
                mc.getConnectedGraphicsForMove(g, allGraphics);
            }
        }
    }
    
    public static void postLinkUpdate(IlvLinkImage link) {
        IlvManager mgr = ManagerUtil.getManager(link);

        if (mgr instanceof LifelineShape) {
            LifelineShape lifeline = (LifelineShape) mgr;
            // Validated and expanded again after the labels are laid out, so the sizes reflect the
            // new label positions.
            lifeline.validateSubObjects();

            expandLifeline(lifeline);

            ((MessageLinkImage)link).layoutLabels();

            lifeline.validateSubObjects();
            expandLifeline(lifeline);
        }

        IlvGraphic to = link.getTo();

        // Grows the callers of the target, then lets the translator finish as if the target alone
        // had moved.
        if ((to instanceof ExecutionOccurrenceShape) || (to instanceof LifelineShape)) {
            expandAffectedEO(to);

            ManagerUtil.getManager(to).applyToObject(to, new IlvApplyObject() {
                @SuppressWarnings("unchecked")
                public void apply(IlvGraphic g, Object object) {
                    IlvGraphic cg = g instanceof LifelineShape ? g : ManagerUtil.getManager(g);
                    TranslatorHelper helper = (TranslatorHelper) ModelerConfig.getConfig(cg).getExtension(TranslatorHelper.class);
                    HashSet<IlvGraphic> movingGraphics = new HashSet<IlvGraphic>();
                    movingGraphics.add(g);
                    helper.translationComplete(g, movingGraphics);
                }}, null, true);
        }
        IlvManager toMgr = ManagerUtil.getManager(to);
        if (toMgr instanceof LifelineShape) {
            ((LifelineShape)toMgr).validateSubObjects();
        }

        IlvManager fromMgr = ManagerUtil.getManager(link.getFrom());
        // The source's lifeline is validated only when it differs from the target's, so no
        // lifeline is validated twice here.
        if ((fromMgr != toMgr) && (fromMgr instanceof LifelineShape)) {
            ((LifelineShape)fromMgr).validateSubObjects();
        }
    }   

    private static void expandLifeline(LifelineShape lifeline) {
        IlvGrapher grapher = (IlvGrapher) ManagerUtil.getManager(lifeline);

        // Resize the lifeline to at least its minimum height and width.
        // This will cause the label of the message link to be correctly repositioned in the middle of the message
        IlvRect bbox = lifeline.boundingBox(null);

        DimensionFloat minSize = lifeline.getMinimumSize(new DimensionFloat());
        if (minSize.height > bbox.height || minSize.width > bbox.width) {
        }
        bbox.width = Math.max(minSize.width, bbox.width);
        bbox.height = Math.max(minSize.height, bbox.height);

        grapher.applyToObject(lifeline, new IlvApplyObject() {
            public void apply(IlvGraphic ilvGraphic, Object object) {
                ilvGraphic.moveResize(bbox);
            }}, null, true);
    }
    
    /**
     * Shrinks to the larger of the minimum height and the manually set height. Reply endpoints
     * move first by the negative change. Example: height 80 and limit 50 give -30. Callers are
     * then shrunk recursively, including the caller of a creation EO.
     */
    public static void contractAffectedEO(final ExecutionOccurrenceShape eo) {
        final IlvRect eoBBox = eo.boundingBox();
        DimensionFloat minSize = eo.getMinimumSize(new DimensionFloat());
        float manualResizeHeight = eo.getManualResizeHeight();
        final float adjustedMinHeight = Math.max(minSize.height, manualResizeHeight);

        if (eoBBox.height > adjustedMinHeight) {
            // move all of the connection points of the reply links
            moveReturnLinkConnectionPoints(eo, adjustedMinHeight - eoBBox.height);
            
            LifelineShape lifeline = eo.getLifeline();
            lifeline.applyToObject(eo, new IlvApplyObject() {
                public void apply(IlvGraphic ilvGraphic, Object o) {
                    ilvGraphic.resize(eoBBox.width, adjustedMinHeight);
                }}, null, true);

            Set<MessageLinkImage> messages = lifeline.getMessagesTo(eo);
            if ( eo.isCreationExecution()) {
                // add the creation message for the creation execution
                messages.add(lifeline.getCreationMessage());
            }
            for (MessageLinkImage message : messages) {
                String messageSort = message.getMessageSort();
                if ( !"reply".equals(messageSort) ) { // skip reply links
                    IlvGraphic from = message.getFrom();
                    if (from instanceof ExecutionOccurrenceShape) {
                        contractAffectedEO((ExecutionOccurrenceShape)from);
                    }
                }
            }
        }
    }

    /**
     * Every EO calling this graphic is grown to its minimum height, then its own callers. Its
     * reply endpoints follow the change in its bottom. Example: bottom 150 to 170 gives +20.
     */
    public static void expandAffectedEO(IlvGraphic graphic) {
        IlvGrapher grapher = (IlvGrapher)ManagerUtil.getManager(graphic);

        HashSet<IlvLinkImage> messages = new HashSet<IlvLinkImage>();
        for (IlvGraphicEnumeration links = grapher.getLinksTo(graphic); links.hasMoreElements(); ) {
            IlvLinkImage link = (IlvLinkImage) links.nextElement();
            messages.add(link);
        }
        
        if (graphic instanceof ExecutionOccurrenceShape && ((ExecutionOccurrenceShape)graphic).isCreationExecution()) {
            // A creation EO's caller is reached through the lifeline's creation message, which
            // this grapher must provide.
            messages.add(((LifelineShape)grapher).getCreationMessage());
        }
        
        for (IlvLinkImage link : messages) {
            IlvGraphic from = link.getFrom();

            if (! (from instanceof ExecutionOccurrenceShape))
                continue;

            final ExecutionOccurrenceShape fromEO = (ExecutionOccurrenceShape) from;
            IlvRect fromBBox = fromEO.boundingBox();
            DimensionFloat minSize = fromEO.getMinimumSize(new DimensionFloat());
            if (minSize.height > fromBBox.height) {
                final IlvRect fromBB = fromBBox;

                ManagerUtil.getManager(fromEO).applyToObject( fromEO, new IlvApplyObject() {
                    public void apply(IlvGraphic ilvGraphic, Object o) {
                        ilvGraphic.resize(fromBB.width, minSize.height);
                    }}, null, true);

                expandAffectedEO(fromEO);

                // move all of the connection points of the reply links

                IlvRect newRect = fromEO.boundingBox();
                moveReturnLinkConnectionPoints(fromEO, newRect.y + newRect.height - fromBB.y - fromBB.height);
            }
        }
    }

    private static void moveReturnLinkConnectionPoints(final ExecutionOccurrenceShape eo, final float dy) {
        LifelineShape lifeline = (LifelineShape) ManagerUtil.getManager(eo);
        Set<MessageLinkImage> messages = lifeline.getMessagesFrom(eo);
        for (final MessageLinkImage link : messages) {
            String messageSort = link.getMessageSort();
            if ("reply".equals(messageSort)) {
                IlvManager linkMgr = ManagerUtil.getTransformingManager(link);
                // The two ends are moved in separate actions. A failure at one end is reported
                // without stopping the other.
                try {
                    // move the connection point on the to node
                    ManagerUtil.performAction(linkMgr, new ManagerAction() {
                        public Object performAction(IlvManager mgr) throws Exception {
                            GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getTo());
                            IlvLinkConnector lc = IlvLinkConnector.Get(link, false);
                            IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, false, null));
                            p.y += dy;
                            gc.connectLink(link, p, false, (IlvTransformer)null);
                            return Boolean.TRUE;
                        }}, 9);
                }
                catch(Throwable t) {
                    FeedbackManager.reportException(t);
                }

                try {
                    // move the connection point on the from node
                    ManagerUtil.performAction(lifeline, new ManagerAction() {
                        public Object performAction(IlvManager mgr) throws Exception {
                            GraphicConnector gc = GraphicConnector.findOrCreateConnector(link.getFrom());
                            IlvLinkConnector lc = IlvLinkConnector.Get(link, true);
                            IlvPoint p = new IlvPoint(lc.getConnectionPoint(link, true, null));
                            p.y += dy;
                            gc.connectLink(link, p, true, (IlvTransformer)null);
                            return Boolean.TRUE;
                        }}, 9);
                }
                catch(Throwable t) {
                    FeedbackManager.reportException(t);
                }
            }
        }
    }
    
    private static class ConfigIdExplorer implements ConfigVisitor {
        private Class _configClass;
        private String _fullId;
        
        public ConfigIdExplorer(Class configClass) {
            _configClass = configClass;
        }
        
        public String getFullId() {
            return _fullId;
        }
        
        public boolean preChildren(ModelerConfig config) {
            if (config.getClass().equals(_configClass)) {
                _fullId = config.getFullId();
                return true;
            }
            return false;
        }

        public boolean postChildren(ModelerConfig config) {
            return false;
        }
    }
    
    // Simple subclass to support customization of link creation
    private static class SelfMessageLinkCreator extends MessageLinkCreator {
        public SelfMessageLinkCreator(DiagramContext diagramContext, IlvManagerView view) {
            super(diagramContext, view);
        }

        // Override to customize the creation of the node
        @Override
        protected IlvGraphic createNodeInternal(String nodeType, IlvManager mgr,  IlvPoint p) {
            IlvGraphic from = getNode(true);
            if (from != null) {
                IlvRect bbox = from.boundingBox();
                // A new EO is placed five sixths across the source. Example: x=100, width=12 gives
                // 110.
                p.x = bbox.x + bbox.width*5f/6f;
            }
            return (ExecutionOccurrenceShape) super.createNodeInternal(nodeType, mgr, p);
        }
    }
    
    private static class MessageLinkCreator extends LinkCreator {
        public MessageLinkCreator(DiagramContext diagramContext, IlvManagerView view) {
            super(diagramContext, view);
        }

        @Override
        protected IlvGraphic createNodeInternal(String nodeType, IlvManager mgr,  IlvPoint p) {
            final IlvGraphic node = super.createNodeInternal(nodeType, mgr, p);

            if (node instanceof LifelineShape)
            {
                ManagerUtil.getManager(node).applyToObject( node, new IlvApplyObject() {
                    public void apply(IlvGraphic ilvGraphic, Object o) {
                        LifelineShape lifeline = ((LifelineShape)ilvGraphic);
                        IlvRect bbox = new IlvRect(lifeline.boundingBox(null));
                        lifeline.moveResize(bbox);

                        IlvGraphic header = lifeline.getObject("LifelineShape.HEADER");
                        IlvRect headerBBox = header.boundingBox(null);
                        // Raises a new lifeline by half its header height, so the header's centre
                        // sits on the creation point.
                        bbox.y -= headerBBox.height/2.0f;
                        lifeline.moveResize(bbox);
                }}, null, true);
            }
            return node;
        }
    }    
    
    private MessageUtils() {
    }
}
