package com.IXVADOR.timebar;

import java.util.Enumeration;

/**
 * This calculator class is responsible for all the calculations for what tick 
 * labels can and cannot be displayed.  It gets called during a preorder
 * visit of the time tree.
 */
@SuppressWarnings("unchecked")
public class OverlapCalculator implements Visitor
{
    // -----------------------------------------------------------------------
    // Members
    // -----------------------------------------------------------------------

    private final boolean[] overlapTester; 
    /**
     * Window edges in pixels. A pixel x maps to overlapTester index x + 30 - mLeft, so the array
     * also covers 30 pixels left of mLeft.
     */
    private final int mLeft;
    private final int mRight;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    /**
     * Standard constructor
     *
     * @param left The left boundary of the window
     * @param right The right boundary of the window
     */
    protected OverlapCalculator(int left, int right)
    {
        // Example: left 100, right 500 gives 400 + 60 = 460 slots, covering x from 70 to 529.
        mLeft = left;
        mRight = right;
        // Create a boolean array that is the window length plus a margin of
        // 30 pixels on each side.  Each element corresponds to one pixel and
        // records whether a label already occupies it.
        overlapTester = new boolean[right-left + (2 * 30)];
    }

    // ------------------------------------------------------------------------
    // Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * @see Visitor#preVisitNode(TimeTreeNode)
     */
    public void preVisitNode(TimeTreeNode node)
    {
        // Three steps run in order. A left-to-right pass hides labels too close to the left
        // boundary. A right-to-left pass does the same from the right and reserves space for major
        // labels. Then each child node gets its boundaries. The visit is preorder, so a child
        // reads these boundaries after this node has set them.
        TimeTreeNodeInfo thisNodeInfo = node.getNodeInfo();
        int leftBoundary = 0;
        int rightBoundary = 0;
        // A null boundary means nothing constrains this node on that side. Boundaries are set by
        // the parent's visit.
        boolean hasLeftBoundary = thisNodeInfo.getTickBoundaryLeft() != null;
        boolean hasRightBoundary = thisNodeInfo.getTickBoundaryRight() != null;

        // Setup left and right boundaries if they exist
        if (hasLeftBoundary)
            leftBoundary = thisNodeInfo.getTickBoundaryLeft().intValue();

        if (hasRightBoundary)
            rightBoundary = thisNodeInfo.getTickBoundaryRight().intValue();

        // Based on this nodes boundaries and ticks decide if lables need
        // to be hidden because the boundaries overlap the labels.
        Enumeration children = node.getChildren();
        while (children.hasMoreElements())
        {
            NodeDataItem child = (NodeDataItem) children.nextElement();
            if (child.isTick())
            {
                TimeTreeTick tick = (TimeTreeTick) child;

                // Hiding is sticky: the AND keeps a label hidden by any earlier decision, and no
                // step here shows it again.
                if (hasLeftBoundary)
                {
                    tick.setCanShowLabel(tick.canShowLabel() &&
                        (!tooClose(tick.getLabelLeft(), leftBoundary)));
                }

                // If we haven't hidden the label then we need to use this
                // label as the next boundary.
                if (tick.canShowLabel())
                {
                    // Each label still shown becomes the left boundary for the next tick, measured
                    // from its right edge.
                    hasLeftBoundary = true;
                    leftBoundary = tick.getLabelRight();
                }
            }
        }        

        // Start from the right side and work our way back for the same 
        // purpouse
        for (int i=node.getDataCount()-1; i >= 0; i--)
        {
            NodeDataItem child = node.getChildAt(i);

            if (child.isTick())
            {
                TimeTreeTick tick = (TimeTreeTick) child;

                // Mirror of the left pass. Example: boundary 100 and label right edge 95 give a
                // gap of 5, which is under 7, so the label is hidden.
                if (hasRightBoundary)
                {
                    tick.setCanShowLabel(tick.canShowLabel() &&
                        (!tooClose(rightBoundary, tick.getLabelRight())));
                }

                if (tick.canShowLabel())
                {
                    // Only a label that passes the overlap check becomes the next right boundary.
                    // A major label that passes has its pixels reserved, so later major labels are
                    // tested against it.
                    if (!isOverlapping(tick))
                    {
                        hasRightBoundary = true;
                        rightBoundary = tick.getLabelLeft();
                    }
                    else
                        tick.setCanShowLabel(false);
                }
            }
        }        

        // Now that we know what labels have to be hidden and which ones don't
        // we need to establish the boundaries of the sub nodes for finer
        // calculations of which ticks can be hidden.  We do this by finding
        // the last tick before a subnode in the left and right direction
        // and then passing the position of this tick to the sub node.

        // First we handle the left boundaries
        TimeTreeTick previoustick = null;
        // Each child node gets as its left boundary the right edge of the last shown label before
        // it. With no such label it inherits this node's left boundary. With neither, the child's
        // existing value is left as it is.
        children = node.getChildren();
        while (children.hasMoreElements())
        {
            // Get the next data item either a node or a tick
            NodeDataItem child = (NodeDataItem) children.nextElement();

            // If it is tick, then reset the previous tick if we should display
            // the label.
            if (child.isTick())
            {
                if (((TimeTreeTick)child).canShowLabel())
                    previoustick = (TimeTreeTick) child;
            }
            else
            {
                // Get the child info and set the left boundary.
                TimeTreeNodeInfo nodeInfo = 
                    ((TimeTreeNode) child).getNodeInfo();

                if (previoustick == null)
                {
                    if (thisNodeInfo.getTickBoundaryLeft() != null)
                    {
                        int newbound = thisNodeInfo.getTickBoundaryLeft().intValue();
                        nodeInfo.setTickBoundaryLeft(new Integer(newbound));
                    }
                }
                else
                    nodeInfo.setTickBoundaryLeft(new Integer(previoustick.getLabelRight()));
            }
        }

        // Now we handle the right boundaries
        previoustick = null;
        // Mirror of the left step, walking from the last child. Each child node gets the left edge
        // of the nearest shown label after it.
        for (int i=node.getDataCount()-1; i >= 0; i--)
        {
            // Get the next data item either a node or a tick
            NodeDataItem child = node.getChildAt(i);

            // If it is tick, then reset the previous tick if we should display
            // the label.
            if (child.isTick())
            {
                if (((TimeTreeTick)child).canShowLabel())
                    previoustick = (TimeTreeTick) child;
            }
            else
            {
                // Get the child info and set the right boundary.
                TimeTreeNodeInfo nodeInfo =
                    ((TimeTreeNode) child).getNodeInfo();

                if (previoustick == null)
                {
                    if (thisNodeInfo.getTickBoundaryRight() != null)
                    {
                        int newbound = thisNodeInfo.getTickBoundaryRight().intValue();
                        nodeInfo.setTickBoundaryRight(new Integer(newbound));
                    }
                }
                else
                    nodeInfo.setTickBoundaryRight(new Integer(previoustick.getLabelLeft()));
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
        // Never stops early, so every node of the tree is visited.
        return false;
    }

    // -----------------------------------------------------------------------
    // Implementation Methods
    // -----------------------------------------------------------------------

    /**
     * Based on the label positions of the tick, calculate if the label lies
     * outside the window or overlaps a label that was already placed.
     *
     * @param tick The tick to perform overlap calculation for
     * @return true if the tick should be hidden, false otherwise
     */
    private boolean isOverlapping(TimeTreeTick tick)
    {
        // If the label extends too far past either edge of the window, hide it.
        if (tick.getLabelLeft() < (mLeft - 30 + 15) ||
            tick.getLabelRight() > (mRight + 30 - 15))
            return true;

        // If the tick is not major make sure it is far enough away from the edges
        // and the next minor tick.
        if (!tick.isMajor())
        {
            return tick.getTickX() <= mLeft || tick.getTickX() >= mRight;
        }
        else
        {
            // Check if either end of the label is already occupied.
            if (overlapTester[tick.getLabelLeft()+30 - mLeft] ||
                overlapTester[tick.getLabelRight()+30 - mLeft])
                return true;
            
            // So far, we don't overlap, so we need to build a buffer around 
            // this tick to test for other ticks which may lie on it.
            populateOverlapArray(tick.getLabelLeft()+30, tick.getLabelRight()+30);
        }
        
        // Reached only by major labels whose two ends were free. Their span is now marked as
        // occupied.
        return false;
    }
    
    /**
     * Takes coordinates already shifted by +30 and subtracts mLeft to index. It marks a pad of 2
     * pixels on each side. Example: mLeft 100, shifted span 140 to 180 marks indices 38 to 81. If
     * the padded span fails the bounds test, nothing is marked.
     */
    private void populateOverlapArray(int labelLeft, int labelRight)
    {
        // Make sure we aren't setting a value outside of the array.
        if (labelLeft - mLeft < 2 || labelRight - mLeft > overlapTester.length - 3)
            return;

        for (int i = labelLeft - 2; i < labelRight + 2; i++)
            overlapTester[i - mLeft] = true;
    }
    
    /**
     * Returns true if the gap between the two passed values is insufficient.
     *
     * @param leftEdge The left edge 
     * @param rightEdge The right edge
     * @return true if the gap is too small, false otherwise
     */
    private boolean tooClose(int leftEdge, int rightEdge)
    {
        // A negative distance means the edges overlap, and that also counts as too close. Example:
        // edges 50 and 45 give 5, under 7, so the result is true.
        int distance = leftEdge - rightEdge;
        return distance < 7;
    }
}
