/*
 * Sets each group label's boundary and wide flags in endGroup, which TreeWalker calls after the
 * group's children, so child labels are already settled and wideness rises up the tree.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

public class SlotFlagger implements NodeVisitor {
    public void visitGroup(TimeGroup timeGroup) {
    }

    public void endGroup(TimeGroup group) {
        boolean childMajor = false;
        boolean childWide = false;
        // boundary if any child item is major; wide if so or if any child slot is wide
        Enumeration c = group.children();
        while (c.hasMoreElements()) {
            Node child = (Node) c.nextElement();
            if (child.isLeaf()) {
                childMajor |= ((TimelineItem) child).isMajor();
            } else {
                childWide |= (childWide || ((TimeGroup) child).getLabel().isWide());
            }
        }

        // Example: one major item and no wide child slot give boundary true and wide true.
        boolean wide = childWide || childMajor;
        group.getLabel().setBoundary(childMajor);
        group.getLabel().setWide(wide);
    }

    public void visitItem(TimelineItem item) {
    }

    public void endItem(TimelineItem item) {
    }

    public boolean isSkipped() {
        return false;
    }

}
