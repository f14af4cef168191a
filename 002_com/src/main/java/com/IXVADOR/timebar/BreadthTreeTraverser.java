/*
 * Breadth-first walk of a TimeTreeNode tree using a FIFO Queue. Each node is pre-visited when it
 * is dequeued, its tick children are pre-visited at once in order, and its node children are
 * queued, so nodes are visited level by level. No post-visit calls are made.
 */
package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This is a breadth first traverser.
 */
public class BreadthTreeTraverser implements Traverser
{
    public void traverse( TreeNode rootNode, Visitor visitor )
    {
        Queue q = new Queue();
        q.insert( rootNode );
        while( !q.isEmpty() )
        {
            TimeTreeNode tmp = (TimeTreeNode) q.remove();
            visitor.preVisitNode( tmp );
            Enumeration data = tmp.getChildren();
            while( data.hasMoreElements() )
            {
                NodeDataItem tmpIt = (NodeDataItem) data.nextElement();
                // Each child must be a TimeTreeTick when isTick is true and a TimeTreeNode
                // otherwise, or the casts fail.
                if( tmpIt.isTick() )
                {
                    visitor.preVisitItem( (TimeTreeTick) tmpIt  );
                } else
                {
                    q.insert( (TimeTreeNode) tmpIt );
                }
            }
        }
        q.clear();
    }
}
