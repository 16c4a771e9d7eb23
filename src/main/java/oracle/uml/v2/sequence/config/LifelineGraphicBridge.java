/*
 * Connects a lifeline diagram node to a composite LifelineShape graphic. The node's contents are
 * split into sub-nodes keyed by type info: a header node and a line node, which are linked to the
 * shape's named header box and line graphics, and a children node that holds every other contained
 * element. createNodeGraphic builds the shape, creates the children's graphics inside it, links
 * the header and line, and then rewrites the node to hold just those three sub-nodes. updateNode
 * unlinks the header and line while the remaining contents are refreshed, then relinks them.
 */
package oracle.uml.v2.sequence.config;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvLine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.diagram.dif.CoreSemanticModelBridge;
import oracle.diagram.dif.DiagramElement;
import oracle.diagram.dif.Dimension;
import oracle.diagram.dif.GraphElement;
import oracle.diagram.dif.GraphNode;
import oracle.diagram.dif.JViewsGraphicMap;
import oracle.diagram.dif.Point;
import oracle.diagram.dif.SemanticModelBridge;
import oracle.diagram.dif.SimpleSemanticModelBridge;
import oracle.diagram.framework.manager.ManagerUtil;
import oracle.ide.feedback.FeedbackManager;
import oracle.modeler.dif.ModelerGraphicBridge;
import oracle.modeler.mediation.MediationManager;
import oracle.modeler.ref.ElementReference;
import oracle.modeler.shape.config.DefaultNodeGraphicBridge;
import oracle.modeler.shape.config.ShapeConfig;
import oracle.uml.v2.sequence.graphic.LifelineHeaderBox;
import oracle.uml.v2.sequence.graphic.LifelineShape;

public class LifelineGraphicBridge extends DefaultNodeGraphicBridge {

    /**
     * These three keys are compared against the SimpleSemanticModelBridge type info of contained
     * sub-nodes when the sub-node map is built.
     */
    public static final String HEADER_NODE = "HEADER_NODE";
    public static final String CHILDREN_NODE = "CHILDREN_NODE";
    public static final String LINE_NODE = "LINE_NODE";

    public LifelineGraphicBridge(ShapeConfig config) {
        super(config);
    }


    /**
     * update the graphic with the current model state
     */
    public void updateNode(ModelerGraphicBridge bridge, GraphNode gn) 
    {
        super.updateNode(bridge, gn);

        HashMap<String, GraphNode> expandedNodes = createNodeMap(gn);
        // The children node is taken from the map rebuilt from gn and is added back to gn before
        // the header and line are handled.
        GraphNode childrenNode = findSubnode(expandedNodes, CHILDREN_NODE);

        //
        // re-add the CHILDREN_NODE
        //
        gn.addContained(childrenNode);        

        JViewsGraphicMap map = bridge.getGraphicMap();
        LifelineShape lifeline = (LifelineShape)map.findNodeGraphic(gn);
        IlvGraphic headerBox = 
            lifeline.getObject("LifelineShape.HEADER");
        // The header's diagram element is found through the graphic map from the shape's header
        // box, not from gn's contents.
        DiagramElement headerNode = map.findDiagramElement(headerBox);

        //
        // temporarily unlink the headerBox
        //
        headerNode.update(bridge);
        // The header node is updated first, then unlinked, so the header box has no mapped element
        // while the contained elements are updated below. It is relinked at the end.
        bridge.getGraphicMap().linkGraphic(null, headerBox); 

        IlvGraphic lineGraphic = lifeline.getObject("LifelineShape.LINE");
        DiagramElement lineNode = map.findDiagramElement(lineGraphic);
        
        //
        // temporarily unlink the line
        //
        lineNode.update(bridge);
        bridge.getGraphicMap().linkGraphic(null, lineGraphic); 
        
        //
        // allow bridge to update the remaining Elements
        // 
        bridge.updateContainedElements(childrenNode,lifeline);

        //
        // re-add the HEADER_NODE
        //
        gn.addContained(headerNode);
        // The header node is re-added to gn before its graphic link is restored, so the node and
        // the mapping come back together.
        bridge.getGraphicMap().linkGraphic(headerNode, headerBox); 

        //
        // re-add the LINE_NODE
        //
        gn.addContained(lineNode);
        bridge.getGraphicMap().linkGraphic(lineNode, lineGraphic); 
    }

    protected void initGraphic(ModelerGraphicBridge bridge,
                               GraphElement ge,
                               IlvGraphic g,
                               ElementReference ref) {
        // The superclass setup runs first. The casts need g to be a LifelineShape, as
        // createNodeGraphic(IlvRect) always returns.
        super.initGraphic(bridge, ge, g, ref);

        LifelineHeaderBox headerBox = 
            (LifelineHeaderBox)((LifelineShape)g).getObject("LifelineShape.HEADER");
        LifelineConfig.setLifelineHeaderBoxConfig(headerBox);

        IlvLine lineGraphic = 
            (IlvLine)((LifelineShape)g).getObject("LifelineShape.LINE");
        LifelineConfig.setLifelineLineConfig(lineGraphic);
        
    }


    public void createNodeGraphic(ModelerGraphicBridge bridge,
                                     final GraphNode gn, 
                                     final IlvGraphic parentGraphic,
                                     ElementReference ref) 
    {
        Point position = gn.getPosition();
        Dimension size = gn.getSize();

        final IlvGraphic g = 
            createNodeGraphic(new IlvRect((float)position.getX(),
                                          (float)position.getY(),
                                          (float)size.getWidth(),
                                          (float)size.getHeight()));

                // The graphic is configured before the bridge registers it under the parent.
                initGraphic(bridge, gn, g, ref);

        //
        // have bridge create the element
        //
        bridge.addGraphic(parentGraphic, gn, g); 

        //
        // create the expanded nodes of the composite
        //
        HashMap<String, GraphNode> expandedNodes = createLifelineNodeMap(gn);
        
        // The children node already holds any elements that createLifelineNodeMap moved out of gn.
        GraphNode childrenNode = findSubnode(expandedNodes, CHILDREN_NODE);

        final LifelineShape lifeline = (LifelineShape)g;
        // Contents-adjusting mode stays on while the child graphics are created, and the finally
        // block turns it off even if creation throws.
        lifeline.setContentsAdjusting(true);
        try {
        // re-add the subelements contained within the lifeline children
        childrenNode.createContainedGraphics(bridge, lifeline);
        } catch (Throwable t) {
            // A failure is reported, not rethrown, so the header and line are still linked and gn
            // is still rebuilt.
            FeedbackManager.reportException(t);
        } finally {
            lifeline.setContentsAdjusting(false);
        }
            
        GraphNode headerNode = findSubnode(expandedNodes, HEADER_NODE);
        IlvGraphic headerBox = 
            lifeline.getObject("LifelineShape.HEADER");
        bridge.getGraphicMap().linkGraphic(headerNode, headerBox); 

        GraphNode lineNode = findSubnode(expandedNodes, LINE_NODE);
        IlvGraphic lineGraphic = 
            lifeline.getObject("LifelineShape.LINE");
        bridge.getGraphicMap().linkGraphic(lineNode, lineGraphic); 

        // mutate GraphNode to have the composite node components
        gn.clearContained();
        // gn is cleared first and then holds exactly the children, header and line sub-nodes, in
        // that order.
        gn.addContained(childrenNode);
        gn.addContained(headerNode);
        gn.addContained(lineNode);
        
        // register a runnable to call validateSubObjects();        

        MediationManager mm = 
            (MediationManager)bridge
                .getModelerContext().getExtension(MediationManager.class);
        // validateSubObjects runs later through the mediation manager. It is skipped if the
        // lifeline has no manager by then. The final true passed to applyToObject asks the manager
        // to redraw.
        mm.invokeLater(new Runnable() {
            public void run() {
                IlvManager mgr = ManagerUtil.getManager(lifeline);
                if (mgr != null) {
                    mgr.applyToObject(lifeline, 
                                      new IlvApplyObject() {
                                          public void apply(IlvGraphic g, 
                                                            Object object) {
                                              lifeline.validateSubObjects();
                                          }
                                      },
                                      null, 
                                      true);
                }
            }
        });
    }


    /**
     * Builds a fresh GraphNode whose position and size come from rect and gives it a
     * CoreSemanticModelBridge. It then returns the graphic that the node-based overload registered
     * for that node.
     */
    public IlvGraphic createNodeGraphic(ModelerGraphicBridge bridge,
                                     IlvRect rect,
                                     IlvGraphic parentGraphic,
                                     ElementReference ref) 
    {
            GraphNode node = new GraphNode();
            Point position = new Point();
            position.setX(rect.getX());
            position.setY(rect.getY());
            node.setPosition(position);
            Dimension size = new Dimension();
            size.setWidth(rect.getWidth());
            size.setHeight(rect.getHeight());
            node.setSize(size);

            SemanticModelBridge smb = createSemanticModelBridge();
            node.setSemanticModel(smb);

            createNodeGraphic(bridge, node, parentGraphic, ref);

            return 
                (IlvGraphic)bridge.getGraphicMap().findGraphic(node);
    }


    /**
     * Contained GraphNodes with a SimpleSemanticModelBridge are keyed by their type info, and a
     * later node with the same type info replaces an earlier one. Every other element is collected
     * here and moved into the children node only after the loop, so gn is never changed while its
     * iterator is in use.
     */
    private HashMap<String, GraphNode> createLifelineNodeMap(GraphElement ge) 
    {
        HashMap<String, GraphNode> subnodes = new HashMap<String, GraphNode>(10);

        LinkedList<DiagramElement> children = 
            new LinkedList<DiagramElement>();
        Iterator<DiagramElement> deiter = ge.getContained();
        while (deiter.hasNext()) {
            DiagramElement child = deiter.next();

            if ((child instanceof GraphNode) &&
                ((GraphNode)child).getSemanticModel() instanceof
                SimpleSemanticModelBridge) {

                GraphNode gnchild = (GraphNode)child;
                SimpleSemanticModelBridge smb =
                    (SimpleSemanticModelBridge)gnchild.getSemanticModel();
                String typeInfo = smb.getTypeInfo();
                subnodes.put(typeInfo, gnchild);
            } else {
                children.add(child);
            }
        }

        if (!children.isEmpty()) {
            GraphNode childrenNode = findSubnode(subnodes, CHILDREN_NODE);
            for (DiagramElement child : children) {
                ge.removeContained(child);
                childrenNode.addContained(child);
            }
        }
        
        return subnodes;
    }
    
    /**
     * Subclasses can override this to give new nodes a different semantic model.
     */
    protected SemanticModelBridge createSemanticModelBridge() {
        return new CoreSemanticModelBridge();
    }

    /**
     * Works on a copy, so the caller's rect is left unchanged.
     */
    protected IlvGraphic createNodeGraphic(IlvRect rect) {
        IlvRect r = new IlvRect(rect);
        // If either dimension is zero, both are replaced by the minimum size and the position is
        // kept. For example, (5, 8, 0, 40) becomes (5, 8, MIN_WIDTH, MIN_HEIGHT). Negative sizes
        // do not trigger this branch.
        if (r.width == 0 || r.height == 0) {
            float width = LifelineShape.MIN_WIDTH;
            float height = LifelineShape.MIN_HEIGHT;
            float x = r.x;
            float y= r.y;
            r.reshape(x, y, width, height);
        }
        return new LifelineShape(r);
    }

}
