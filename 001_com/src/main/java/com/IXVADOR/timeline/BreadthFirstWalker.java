/*
 * Walks a group tree level by level with a queue: each group goes to visitGroup when it is
 * dequeued, its items go to visitItem at once, and its child groups are queued; endGroup and
 * endItem are never called.
 */
package com.IXVADOR.timeline;

import java.util.Enumeration;

public class BreadthFirstWalker implements WalkStrategy {
    public void walk(ItemGroup2 group, NodeVisitor visitor) {
        Queue groups = new Queue();
        groups.insert(group);

        while (!groups.isEmpty()) {
            TimeGroup node = (TimeGroup) groups.remove();
            visitor.visitGroup(node);

            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                Node child = (Node) children.nextElement();
                if (child.isLeaf()) {
                    visitor.visitItem((TimelineItem) child);
                } else {
                    groups.insert((TimeGroup) child);
                }
            }
        }
        groups.clear();
    }

}
