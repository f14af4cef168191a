package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This class looks at a node, and is designed to decide if the left/right edge
 * of it should be considered a major tick.
 */
public class MajorTickHelper implements Visitor
{
    /**
     * Runs before the children are visited. Under depth-first traversal, a parent's edge flags
     * reach its first and last child nodes before those children pass them further down.
     */
    public void preVisitNode( TimeTreeNode node )
    {
        if( node.getDataCount() > 0 )
        {
            /* Before we look at the children (maybe set to false), set the
             * start and end of the children to that of the parent. */
            NodeDataItem child = node.getChildAt( 0 );
            if( !child.isTick() )
            {
                ((TimeTreeNode)child).getNodeInfo().setLeftMajorTick(
                        node.getNodeInfo().isLeftMajorTick() );
            }
            child = node.getChildAt( node.getDataCount() -1 );
            if( !child.isTick() )
            {
                ((TimeTreeNode)child).getNodeInfo().setRightMajorTick(
                        node.getNodeInfo().isRightMajorTick() );
            }
        }

        Enumeration children = node.getChildren();
        int childIndex = 0;
        while( children.hasMoreElements() )
        {
            NodeDataItem child = (NodeDataItem) children.nextElement();
            if( child.isTick() )
            {

                // The tick's major flag becomes the right flag of the info before it and the left
                // flag of the info after it.
                TimeTreeNodeInfo previous = node.getNodeInfoBefore(childIndex);
                TimeTreeNodeInfo next = node.getNodeInfoAfter(childIndex);
                /* We have a tick child. We need to set the info appropriately
                 * Note: It is perfectly OK to set the other node that this
                 * tick abuts. We can only draw ticks at times for real
                 * nodes/events, and these do not overlap. */
                if( previous != null )
                {
                    previous.setRightMajorTick(
                        ((TimeTreeTick) child).isMajor()
                    );
                }
                if( next != null )
                {
                    next.setLeftMajorTick(
                        ((TimeTreeTick) child).isMajor()
                    );
                }
            }
            // Counts ticks and nodes alike, so it stays a position in the full child list.
            childIndex++;
        }
    }

    public void postVisitNode( TimeTreeNode node )
    {
        // Nobody cares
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
