package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This class is used to perform the calculations for which 
 * tick labels can and cannot be displayed.
 */
public class TickVisibilityDecider implements Visitor
{
    // ------------------------------------------------------------------------
    // Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * @see Visitor#preVisitNode(TimeTreeNode)
     */
    public void preVisitNode(TimeTreeNode node)
    {
        // If this node has a left and right major tick then we are going to try
        // and display a subset of its labels.  An exception is that if this
        // level has no tick labels but its subtrees contain tick labels, then
        // we don't display the minor labels from this level because the child
        // labels are more important.
        TimeTreeNodeInfo thisNodeInfo = node.getNodeInfo();

        // There are three cases: both edges are major ticks, this level has no tick labels, or
        // only one edge is major. Major ticks are never hidden in any case.
        if (thisNodeInfo.isLeftMajorTick() && thisNodeInfo.isRightMajorTick())
        {
            Enumeration children = node.getChildren();
            int childIndex = 0;

            while (children.hasMoreElements())
            {
                NodeDataItem child = (NodeDataItem) children.nextElement();

                if (child.isTick())
                {
                    TimeTreeTick tick = (TimeTreeTick) child;

                    // Only minor ticks are considered for hiding.
                    if (!tick.isMajor())
                    {
                        // When the children carry labels and this level has none, this level's
                        // minor ticks are hidden in favour of the children.
                        if (!(thisNodeInfo.doSubTreesContainTickLabels() &&
                            !thisNodeInfo.doesThisLevelHaveTickLabels()))
                        {
                            // Get the node before and after me relative to 
                            // this node
                            TimeTreeNodeInfo previous = node.getNodeInfoBefore(childIndex);
                            // Null means there is no neighbouring node on that side of the tick.
                            TimeTreeNodeInfo next = node.getNodeInfoAfter(childIndex);
                            
                            // The tick is shown only if neither neighbouring subtree has tick
                            // labels. This can set visible back to true.
                            boolean visible = true;
    
                            // Make sure we don't have a subtree which has visible
                            // tick labels
                            if (previous != null)
                                visible = !previous.doSubTreesContainTickLabels();
    
                            if (next != null)
                                visible = visible && !next.doSubTreesContainTickLabels();
    
                            tick.setVisible(visible);
                        }
                        else
                        {
                            tick.setVisible(false);
                        }
                    }
                }

                // Counts every child so that the index matches the node's own indexing.
                childIndex++;
            }
        }
        else if (!node.getNodeInfo().doesThisLevelHaveTickLabels())
        {
            // This level has no tick labels, so hide all of its minor ticks
            Enumeration children = node.getChildren();

            while (children.hasMoreElements())
            {
                NodeDataItem child = (NodeDataItem) children.nextElement();

                if (child.isTick())
                {
                    TimeTreeTick tick = (TimeTreeTick) child;

                    if (!tick.isMajor())
                        tick.setVisible(false);
                }
            }                                      
        }
        else
        {
            // With only one major edge, minor ticks are hidden from the open side inward, up to
            // the first major tick.
            boolean majorTickFound = false;

            // Start from the left and hide minor labels until we find a major
            // tick label
            if (!thisNodeInfo.isLeftMajorTick())
            {
                Enumeration children = node.getChildren();

                while (!majorTickFound && children.hasMoreElements())
                {
                    NodeDataItem child = (NodeDataItem) children.nextElement();
    
                    if (child.isTick())
                    {
                        TimeTreeTick tick = (TimeTreeTick) child;
    
                        if (tick.isMajor())
                            majorTickFound = true;
                        else
                            tick.setVisible(false);
                    }
                }                                      
            }
            
            // Reset so the right-side scan does not inherit the left scan's stop.
            majorTickFound = false;

            // Do the same thing from the right.
            if (!thisNodeInfo.isRightMajorTick())
            {
                for (int i=node.getDataCount()-1; !majorTickFound && i >= 0; i--)
                {
                    NodeDataItem child = node.getChildAt(i);
    
                    if (child.isTick())
                    {
                        TimeTreeTick tick = (TimeTreeTick) child;
    
                        if (tick.isMajor())
                            majorTickFound = true;
                        else
                            tick.setVisible(false);
                    }
                }                                      
            }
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
