package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This class does some basic work to see if the ticks for each node will be
 * visible or not. This is done by checking if any of the child nodes are
 * visible, then setting itself to be invisible and skipping over all the
 * children, so that the visited objects will get it's times, but just not
 * have any ticks drawn for them.
 */
public class NodeVisibilityCalculator implements Visitor
{
    public NodeVisibilityCalculator()
    {
        super();
    }

    public void preVisitNode( TimeTreeNode node )
    {
        // we don't need to do anything
    }

    /**
     * Runs after the children, so under depth-first traversal every child's visibility is final
     * when its parent reads it. The decision moves bottom-up.
     */
    public void postVisitNode( TimeTreeNode node )
    {
        boolean subNodesHaveVisibleSubNodes = false;
        boolean thisLevelHasVisibleSubNodes = false;
        boolean allSubNodesAreVisible = true;
        /* Gather the visibility of the child nodes */
        Enumeration children1 = node.getChildren();
        while( children1.hasMoreElements() )
        {
            NodeDataItem child = (NodeDataItem) children1.nextElement();
            if( !child.isTick() )
            {
                TimeTreeNodeInfo nodeInfo =  ((TimeTreeNode) child)
                        .getNodeInfo();
                thisLevelHasVisibleSubNodes |= nodeInfo.isVisible();
                subNodesHaveVisibleSubNodes |=
                    nodeInfo.hasVisibleSubNodes();
                allSubNodesAreVisible &= nodeInfo.isVisible();
            }
        }
        /**
         * If this node has visible children, but none of them have Nodes with
         * children, then we make all those children invisible, and let this
         * one make the decision for them all.
         */
        if( thisLevelHasVisibleSubNodes )
        {
            // If some but not all direct children are visible, and none has visible descendants,
            // hide them all and show this node instead. Example: children visible, hidden, visible
            // end up all hidden, with the parent visible.
            if( !subNodesHaveVisibleSubNodes
                    && !allSubNodesAreVisible )
            {
                Enumeration children2 = node.getChildren();
                while( children2.hasMoreElements() )
                {
                    NodeDataItem child = (NodeDataItem) children2
                            .nextElement();
                    if( !child.isTick() )
                    {
                        TimeTreeNodeInfo nodeInfo =  ((TimeTreeNode) child)
                                .getNodeInfo();
                        nodeInfo.setVisible( false );
                    }
                }
                node.getNodeInfo().setVisible( true );
                node.getNodeInfo().setVisibleSubNodes( false );
                return;
            }
        }
        /** Now that we have checked the children we check this node */
        boolean tempVisible = node.getNodeInfo().isVisible();
        // Otherwise this node shows only if it already did and nothing below it is visible, so
        // all-visible children hide the parent. A node whose only children are ticks keeps its own
        // visibility.
        tempVisible &=  !( subNodesHaveVisibleSubNodes || thisLevelHasVisibleSubNodes);
        node.getNodeInfo().setVisible( tempVisible );
        // Tells the parent whether anything below this node is visible.
        node.getNodeInfo().setVisibleSubNodes( subNodesHaveVisibleSubNodes ||
                                               thisLevelHasVisibleSubNodes );
    }

    public void preVisitItem( TimeTreeTick item )
    {
    }

    public void postVisitItem( TimeTreeTick item )
    {
    }

    public boolean isDone()
    {
        return false;
    }
}
