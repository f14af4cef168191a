/*
 * Walks a tree from the given node, reporting to the given Visitor.
 */
package com.IXVADOR.timebar;

public interface Traverser
{
	public void traverse(TreeNode node, Visitor v);
}
