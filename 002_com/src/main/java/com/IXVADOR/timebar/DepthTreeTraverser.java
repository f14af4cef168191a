package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This is a basic depth first tree traverser
 * Use this on nodes whose data is instances of TreeNode. i.e. Nodes whose
 * children are also of that type. This includes instance TimeTreeNode
 * method call this.traverse( rootNode, v);
 */
public class DepthTreeTraverser implements Traverser
{
    /**
     * A null node returns at once. Every other node gets preVisitNode before all its children and
     * postVisitNode after them. isDone is never consulted.
     */
    public void traverse( TreeNode treeNode, Visitor visitor )
    {
        if( treeNode == null )
        {
            return;
        }
        /* Before we do anything with this node, we want to visit it */
        visitor.preVisitNode( (TimeTreeNode) treeNode );
        Enumeration children = treeNode.getChildren();
        /* Use this to know if we have just visited an item or not. */
        TimeTreeTick lastTick = null;
        while( children.hasMoreElements() )
        {
            NodeDataItem dataItem = (NodeDataItem) children.nextElement();
            /* If we have reached an item, then visit it. If we have two in a
             * row, then one must be visited. */
            if( dataItem.isTick() )
            {
                // A tick stays open across following child nodes. Tick, node, tick gives pre(t1),
                // the whole node, post(t1), pre(t2), post(t2).
                if( lastTick != null )
                {
                    visitor.postVisitItem( lastTick );
                    lastTick = null;
                }
                visitor.preVisitItem( (TimeTreeTick) dataItem );
                lastTick = (TimeTreeTick) dataItem;

            } else
            {
                /* Not a tick. Recurse */
                traverse( (TreeNode) dataItem, visitor );
            }
        }
        // Close the last open tick before the node's own post-visit.
        if( lastTick != null )
        {
            visitor.postVisitItem( lastTick );
            lastTick = null;
        }
        /* And finally visit the node itself again. */
        visitor.postVisitNode( (TimeTreeNode) treeNode );
    }
}
