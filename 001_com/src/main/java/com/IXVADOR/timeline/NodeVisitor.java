package com.IXVADOR.timeline;

/**
 * Defines a visitor that accepts an event each time a node is visited.
 *  
 * @see TimeGroup
 * @see TimelineItem
 * @see Node
 */
public interface NodeVisitor {

	/**
	 * Visits the group.
	 */
	public void visitGroup(final TimeGroup group);
	
	/**
	 * Visit is finished on the group
	 */
	public void endGroup(final TimeGroup group);

	/**
	 * Visits the leaf.
	 */
	public void visitItem(final TimelineItem item);

	/**
	 * Visit is finished on the item
	 */
	public void endItem(final TimelineItem item);
    

	/**
	 * Whether to skip to the next sibling without visiting children
	 */
	public boolean isSkipped();
    
    
}
