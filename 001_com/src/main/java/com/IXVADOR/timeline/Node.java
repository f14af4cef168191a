/*
 * Tree node; walkers treat leaves as TimelineItem and others as TimeGroup.
 */
package com.IXVADOR.timeline;

public interface Node {
    boolean isLeaf();
}
