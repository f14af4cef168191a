/*
 * Settles label visibility bottom-up in endGroup, which TreeWalker calls after every child group
 * has been settled. It gathers whether any or all child labels are visible and whether any is
 * marked, then either promotes this group's own label over partly visible children or hides and
 * marks it.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

public class GroupFlagger implements NodeVisitor {
    public void visitGroup(TimeGroup timeGroup) {
    }

    public void endGroup(TimeGroup group) {
        boolean marked = false;
        boolean visible = false;
        // all starts true, so a group with no child groups counts as fully visible, while visible
        // and marked stay false and the else branch keeps the label's own visibility and clears
        // its mark.
        boolean all = true;
        Enumeration c = group.children();
        while (c.hasMoreElements()) {
            Node child = (Node) c.nextElement();
            if (!child.isLeaf()) {
                TimeSlot minorLabel = ((TimeGroup) child).getLabel();
                visible |= minorLabel.isVisible();
                marked |= minorLabel.isMarked();
                all &= minorLabel.isVisible();
            }
        }
        // Example: child labels visible and hidden with neither marked give visible true and all
        // false, so this branch runs.
        if (visible && !marked && !all) {
            // only some children visible and none marked: hide them and show this label instead
            Enumeration cc = group.children();
            while (cc.hasMoreElements()) {
                Node child = (Node) cc.nextElement();
                if (!child.isLeaf()) {
                    TimeGroup minorGroup = (TimeGroup) child;
                    TimeSlot minorLabel = minorGroup.getLabel();
                    minorLabel.setVisible(false);
                }
            }
            group.getLabel().setVisible(true);
            group.getLabel().setMarked(false);
        } else {
            // stays visible only when no child is visible or marked; marked when any is
            boolean visibility = group.getLabel().isVisible();
            group.getLabel().setVisible(visibility & !marked && !visible);
            group.getLabel().setMarked(marked || visible);
        }
    }

    public void visitItem(TimelineItem item) {
    }

    public void endItem(TimelineItem item) {
    }

    public boolean isSkipped() {
        return false;
    }

}
