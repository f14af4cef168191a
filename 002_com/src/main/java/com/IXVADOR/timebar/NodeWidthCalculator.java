package com.IXVADOR.timebar;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * This class calculates widths for all the labels that the children nodes
 * wish to display, and then sets the NodeInfo in the node that says if the
 * node fits or not based on this.
 */
public class NodeWidthCalculator implements Visitor
{
    /** The smallest gap that looks reasonable on a time bar path */
    protected static final int TB_INTERVAL_SEPARATION = 5;
    /** How many pixels between ticks */
    protected static final int TB_TICK_SEPARATION = 7;
    /** Used for working out how wide our labels are */
    private final Graphics mGraphics;
    protected NodeWidthCalculator( Graphics textMeasuringGraphics )
    {
        mGraphics = textMeasuringGraphics;
    }

    /**
     * Runs before the children, so a node found not to fit hides its direct child nodes before
     * they are visited, and they in turn hide theirs. Edge coordinates are set even on hidden
     * nodes.
     */
    public void preVisitNode( TimeTreeNode node )
    {
        /** Given the current widths. See if our label will fit */
        TimeTreeNodeInfo nodeInfo = node.getNodeInfo();
        /** First set the sizes of the node */
        nodeInfo.setLeftX(
                nodeInfo.getTimedWorld().getXCoordAtTime(nodeInfo.getLeftDate().getTime()));
        nodeInfo.setRightX(
                nodeInfo.getTimedWorld().getXCoordAtTime(nodeInfo.getRightDate().getTime()));
        if( nodeInfo.isVisible() )
        {
            nodeInfo.setText();
            // Five pixels of padding around the measured text.
            final int labelWidth = TB_INTERVAL_SEPARATION +
                LabelWidthCalculator.getTextWidth( mGraphics, nodeInfo.getLabelText() );
            final int X = ( nodeInfo.getLeftX() + nodeInfo.getRightX() ) / 2;
            final int halfwidth = labelWidth / 2;
            nodeInfo.setLabelLeft( X - halfwidth );
            nodeInfo.setLabelRight( X + halfwidth );

            // The label fits only if it keeps 7 pixels from both edges. Example: with edges 100
            // and 200 and text 80 wide, the width is 85, halfwidth 42, label 108 to 192, gaps 8,
            // so it is visible. Text 90 wide leaves gaps of 3, so it is hidden.
            final boolean leftoverlap =
                isTooClose( nodeInfo.getLabelLeft(), nodeInfo.getLeftX() );
            final boolean rightoverlap =
                isTooClose( nodeInfo.getRightX(), nodeInfo.getLabelRight() );

            // This only ever clears the flag; a hidden node is never set back to visible.
            nodeInfo.setVisible( !leftoverlap && !rightoverlap );
        }
        if( !nodeInfo.isVisible() )
        {
            Enumeration nodes = node.getChildren();
            while( nodes.hasMoreElements() )
            {
                NodeDataItem child = (NodeDataItem) nodes.nextElement();
                if( !child.isTick() )
                {
                    TimeTreeNodeInfo nodeinfo =
                        ((TimeTreeNode) child).getNodeInfo();
                    nodeinfo.setVisible( false );
                }
            }
        }
    }

    public void postVisitNode( TimeTreeNode node )
    {
        // Nobody needs this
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

    /**
     * Compares to parameters to see if they are too close together. If so we
     * return true, else return false
     * @param rightEdge The edge that is the original, more rightward one.
     * @param leftEdge The edge that is rendered, but is the leftward one.
     * @return True if they are too close. False otherwise.
     */
    private boolean isTooClose( int rightEdge, int leftEdge )
    {
        final int distance = rightEdge - leftEdge;
        return distance < TB_TICK_SEPARATION;
    }

}
