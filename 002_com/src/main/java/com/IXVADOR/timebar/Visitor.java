/*
 * Callbacks made before and after each tree node and tick, plus a completion query.
 */
package com.IXVADOR.timebar;

public interface Visitor
{	
	public void preVisitNode(TimeTreeNode node);
	
	public void postVisitNode(TimeTreeNode node);

	public void preVisitItem(TimeTreeTick item);

	public void postVisitItem(TimeTreeTick tick);

	public boolean isDone();
}
