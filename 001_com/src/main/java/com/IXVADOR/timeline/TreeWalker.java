/*
 * Calls visitGroup before a group's children and endGroup after them, so visitors can work
 * top-down or bottom-up. Each item's endItem comes when the next item is reached or the group
 * ends, so nested groups walked between two items fall inside that item's visit.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

/**
 * Walk from top down and depth first
 */
public class TreeWalker implements WalkStrategy {
    public TreeWalker() {
    }

    public void walk(ItemGroup2 group, NodeVisitor visitor) {
        if (group == null) return;
        visitor.visitGroup((TimeGroup) group);

        TimelineItem lastItem = null;
        Enumeration c = group.children();
        while (c.hasMoreElements()) {
            Node child = (Node) c.nextElement();
            if (child.isLeaf()) {
                if (lastItem != null) {
                    visitor.endItem(lastItem);
                    lastItem = null;
                }
                visitor.visitItem((TimelineItem) child);
                lastItem = (TimelineItem) child;
            } else {
                walk((ItemGroup2) child, visitor);
            }
        }
        if (lastItem != null) {
            visitor.endItem(lastItem);
            lastItem = null;
        }

        visitor.endGroup((TimeGroup) group);
    }
}
