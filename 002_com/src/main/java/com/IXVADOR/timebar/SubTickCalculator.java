package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This class is used to propagate tick label information up into the root node.
 */
public class SubTickCalculator implements Visitor
{
    // ------------------------------------------------------------------------
    // Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * @see Visitor#preVisitNode(TimeTreeNode)
     */
    public void preVisitNode(TimeTreeNode node)
    {
    }

    /**
     * @see Visitor#postVisitNode(TimeTreeNode)
     */
    public void postVisitNode(TimeTreeNode node)
    {
        // Runs after the children are visited, so each child node's flags are already computed.
        boolean thisLevelHasTickLabels = false;
        boolean subTreesContainTickLabels = false;
        Enumeration children = node.getChildren();

        while (children.hasMoreElements())
        {
            NodeDataItem child = (NodeDataItem) children.nextElement();

            // A tick counts only if its label is still allowed after the overlap calculation.
            if (child.isTick())
                thisLevelHasTickLabels = thisLevelHasTickLabels || 
                    ((TimeTreeTick)child).canShowLabel();
            else
                subTreesContainTickLabels = subTreesContainTickLabels || 
                    (((TimeTreeNode)child)).getNodeInfo().doSubTreesContainTickLabels();
        }

        // Based on this node and its children, we are going to record what we
        // consider the various possibilities
        subTreesContainTickLabels = subTreesContainTickLabels ||
            thisLevelHasTickLabels;

        // The subtree flag includes this level's own labels. A node with no children gets both
        // flags false.
        node.getNodeInfo().setThisLevelHasTickLabels(thisLevelHasTickLabels);
        node.getNodeInfo().setSubTreesContainTickLabels(subTreesContainTickLabels);
    }

    /**
     * @see Visitor#preVisitItem(TimeTreeTick)
     */
    public void preVisitItem(TimeTreeTick item)
    {
    }

    /**
     * @see Visitor#postVisitItem(TimeTreeTick)
     */
    public void postVisitItem(TimeTreeTick item)
    {
    }

    /**
     * @see Visitor#isDone()
     */
    public boolean isDone()
    {
        return false;
    }
}
