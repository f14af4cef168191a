package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This class is used to generate for a given node the right tick text
 * to display based on the leftmost and rightmost sub nodes.
 */
public class TickTextDecider implements Visitor
{

    // ------------------------------------------------------------------------
    // Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * @see Visitor#preVisitNode(TimeTreeNode)
     */
    public void preVisitNode(TimeTreeNode node)
    {
        // Reads the children's left and right visible sub nodes, so those must be set before this
        // visit.
        Enumeration children = node.getChildren();
        int loopCounter = 0;

        while (children.hasMoreElements())
        {
            NodeDataItem child = (NodeDataItem) children.nextElement();

            if (child.isTick())
            {
                TimeTreeTick tick = (TimeTreeTick) child;
                TimeTreeNodeInfo prev = null;
                TimeTreeNodeInfo next = null;

                // Only a node directly next to the tick counts as a neighbour. A tick neighbour,
                // or no neighbour at the edge, gives null.
                if (loopCounter > 0 && !node.getChildAt(loopCounter-1).isTick())
                    prev = ((TimeTreeNode)node.getChildAt(loopCounter-1)).getNodeInfo().getRightVisibleSubNode();

                if (loopCounter < node.getDataCount()-1 && !node.getChildAt(loopCounter+1).isTick())
                    next = ((TimeTreeNode)node.getChildAt(loopCounter+1)).getNodeInfo().getLeftVisibleSubNode();

                // Setup the tick text based on the leading and trailing sub nodes of the held tick
                node.getNodeInfo().setTickText(tick, prev, next);
            }

            // Counts ticks and nodes alike, so it matches the getChildAt index of the current
            // child.
            loopCounter++;
        }
    }

    /**
     * @see Visitor#postVisitNode(TimeTreeNode)
     */
    public void postVisitNode(TimeTreeNode node)
    {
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
