package com.IXVADOR.timeline;

import java.util.Enumeration;

/**
 * Abstract node with indexed and enumerable child nodes.
 */
public abstract class ItemGroup2
implements Node
{
	protected abstract int count();
	protected abstract Node childAt(int index);
	protected abstract Enumeration elements();
	
	/**
	 * Groups are never leaves; visitors use isLeaf to tell groups from items.
	 */
	public boolean isLeaf()
	{
		return false;
	}
}
