/*
 * Works per group in visitGroup, before either walker reaches the group's children. A label that
 * ends up hidden, whether it already was or its text does not fit, hides its direct child labels;
 * each child then skips layout and hides its own children, so the whole subtree goes dark.
 */
package com.IXVADOR.timeline;

import java.awt.Graphics;
import java.util.Enumeration;

/**
 * centres group labels in their slots and hides those that come too close to the slot edges
 */
public class LabelLayout implements NodeVisitor {
    protected static final int PADDING = 5;
    protected static final int MIN_GAP = 7;
    private final Graphics graphics;

    protected LabelLayout(Graphics graphics) {
        this.graphics = graphics;
    }

    public void visitGroup(TimeGroup group) {
        TimeSlot label = group.getLabel();
        label.setStartIndex(label.getIndexer().dateToPixel(label.getStart().getTime()));
        label.setEndIndex(label.getIndexer().dateToPixel(label.getEnd().getTime()));

        if (label.isVisible()) {
            label.updateLabel();
            // With null graphics the text measures 0, so dim is just PADDING.
            int dim = TextMeasurer.measureText(graphics, label.getLabel()) + PADDING;

            // Example: a span from 100 to 200 and text 40 wide give dim 45, insetW 22, medial 150,
            // top 128 and bottom 172; both gaps are 28, not below MIN_GAP, so the label stays
            // visible.
            int insetW = dim / 2;
            int medial = (label.getStartIndex() + label.getEndIndex()) / 2;

            label.setTop(medial - insetW);
            label.setBottom(medial + insetW);

            boolean topCollision = isClose(label.getTop(), label.getStartIndex());
            boolean bottomCollision = isClose(label.getEndIndex(), label.getBottom());
            label.setVisible(!(topCollision || bottomCollision));
        }

        if (!label.isVisible()) {
            Enumeration children = group.children();
            while (children.hasMoreElements()) {
                Node child = (Node) children.nextElement();
                if (!child.isLeaf()) {
                    ((TimeGroup) child).getLabel().setVisible(false);
                }
            }
        }
    }

    public void endGroup(TimeGroup group) {
    }

    public void visitItem(TimelineItem item) {
    }

    public void endItem(TimelineItem item) {
    }

    public boolean isSkipped() {
        return false;
    }

    /**
     * Example: a gap of 6 pixels counts as close, a gap of 7 does not.
     */
    private boolean isClose(int max, int min) {
        // no overlaps but no abutting either
        return (max - min) < MIN_GAP;
    }
}
