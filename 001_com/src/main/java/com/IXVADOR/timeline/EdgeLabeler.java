/*
 * Pushes edge flags down the tree from visitGroup, which both walkers call on a parent before its
 * children, so a child group already holds its inherited flags when its own turn comes.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

/**
 * copies the edge flags of groups and items onto the neighbouring slots
 */
public class EdgeLabeler implements NodeVisitor {
    public void visitGroup(TimeGroup group) {
        // The first child group takes the parent label's primary flag and the last takes its
        // complete flag; a group with no children skips this.
        if (group.count() > 0) {
            Node child = group.childAt(0);
            if (!child.isLeaf()) {
                ((TimeGroup) child).getLabel().setPrimary(group.getLabel().isPrimary());
            }
            child = group.childAt(group.count() - 1);
            if (!child.isLeaf()) {
                ((TimeGroup) child).getLabel().setComplete(group.getLabel().isComplete());
            }
        }
        // i counts each child's position in the group, and is the index passed to findPrevious and
        // findNext.
        int i = 0;
        Enumeration c = group.children();
        for (; c.hasMoreElements(); ++i) {
            Node child = (Node) c.nextElement();
            if (child.isLeaf()) {
                TimeSlot previous = group.findPrevious(i);
                TimeSlot next = group.findNext(i);
                // Either neighbour can be null, and then only the other side gets the item's
                // emphasis.
                if (previous != null) {
                    previous.setComplete(((TimelineItem) child).isEmphasized());
                }
                if (next != null) {
                    next.setPrimary(((TimelineItem) child).isEmphasized());
                }
            }
        }
    }

    public void endGroup(TimeGroup timeGroup) {
    }

    public void visitItem(TimelineItem item) {
    }

    public void endItem(TimelineItem item) {
    }

    public boolean isSkipped() {
        return false;
    }
}
