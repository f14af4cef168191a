package com.IXVADOR.timebar;

import java.awt.Graphics;
import java.util.Calendar;

/**
 * This calculator class is used to perform the calculations for which 
 * sub nodes can be seen by each possible path.  The result of this is the
 * display of descriptive labels for time intervals.  All labels to be drawn
 * are calculated at this level of processing.
 */
public class SubNodeVisibiltyCalculator implements Visitor
{
    // -----------------------------------------------------------------------
    // Members
    // -----------------------------------------------------------------------

    private final Graphics mGraphics;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    /**
     * Standard constructor
     *
     * @param textMeasuringGraphics The graphics object created for the panel
     */
    protected SubNodeVisibiltyCalculator(Graphics textMeasuringGraphics)
    {
        // Used only to measure label widths, not to draw.
        mGraphics = textMeasuringGraphics;
    }

    // ------------------------------------------------------------------------
    // Interface Implementation
    // ------------------------------------------------------------------------

    /**
     * @see Visitor#preVisitNode(TimeTreeNode)
     */
    public void preVisitNode(TimeTreeNode node)
    {
    }
    
    // Day label formats from longest to shortest: full weekday, short
    // weekday, no weekday
    private static final String[] sDayLevelFormats =
    {
        "EEEE ddd MMMM yyyy", "E ddd MMMM yyyy", "ddd MMMM yyyy"
    };

    /**
     * @see Visitor#postVisitNode(TimeTreeNode)
     */
    public void postVisitNode(TimeTreeNode node)
    {
        // Runs after the children are visited. Their left and right visible sub nodes are
        // therefore already set when this node combines them.
        TimeTreeNodeInfo nodeInfo = node.getNodeInfo();
        String label = null;

        if (nodeInfo.isVisible())
        {
            // A visible node is its own leftmost and rightmost visible sub node.
            nodeInfo.setLeftVisibleSubNode(nodeInfo);
            nodeInfo.setRightVisibleSubNode(nodeInfo);

            if (nodeInfo.atDayLevel())
            {
                int labelWidth = 0;
                // A day-level node's dates are normalised to the start of its day and the
                // following day.
                Calendar today = nodeInfo.getDay(nodeInfo.getLeftDate());
                Calendar tomorrow = (Calendar) today.clone();
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                nodeInfo.setLeftDate(today);
                nodeInfo.setRightDate(tomorrow);

                int leftBorder = nodeInfo.getLeftX();
                // Ten pixels are kept free, five on each side, to match the +5 applied to the
                // label's left edge below.
                int xToFill = (nodeInfo.getRightX() - leftBorder) - 10;

                // Use the first format whose label fits, otherwise the last one
                for (String formatString : sDayLevelFormats)
                {
                    label = (new OrdinalDateFormat(formatString, TimePanel.getTimeZone())).format(today.getTime());
                    labelWidth = LabelWidthCalculator.getTextWidth(mGraphics, label);

                    // Strictly greater is required. If no format fits, the last and shortest one
                    // is used even though it is too wide.
                    if (xToFill > labelWidth)
                        break;
                }

                nodeInfo.setLabelText(label);

                // Centres the label. Example: leftX 100, rightX 300 gives xToFill 190. A label
                // width of 80 gives an offset of 55, so the label spans 160 to 240.
                int labelFromBorder = xToFill / 2 - labelWidth / 2;
                nodeInfo.setLabelLeft(leftBorder + labelFromBorder + 5);
                nodeInfo.setLabelRight(nodeInfo.getLabelLeft() + labelWidth);

                return;
            }
        }
        else if (node.getDataCount() > 0)
        {
            // An invisible node takes its leftmost visible sub node from its first child only when
            // that child is a node. If the first child is a tick, the value is left unchanged.
            NodeDataItem child = node.getChildAt(0);

            if (!child.isTick())
            {
                TimeTreeNodeInfo childInfo = ((TimeTreeNode)child).getNodeInfo();
                nodeInfo.setLeftVisibleSubNode(childInfo.getLeftVisibleSubNode());
            }

            child = node.getChildAt(node.getDataCount() - 1);

            if (!child.isTick())
            {
                TimeTreeNodeInfo childInfo = ((TimeTreeNode)child).getNodeInfo();
                nodeInfo.setRightVisibleSubNode(childInfo.getRightVisibleSubNode());
            }
        }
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
