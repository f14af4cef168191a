package com.IXVADOR.timebar;

/**
 * This interface is used to determine whether an item of data within the node
 * structure is either a node (and therefore we can recurse into it for labels)
 * or a tick (i.e. a TimeTreeTick at the same level as child nodes).
 */
public interface NodeDataItem
{
    /**
     * Tells whether this item is a tick or a node, so a boolean check can be
     * used instead of casting.
     * @return True if the item is a tick (TimeTreeTick), false if it is a
     * node.
     */
    boolean isTick();
}
