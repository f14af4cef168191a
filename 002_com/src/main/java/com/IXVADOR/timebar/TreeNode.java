/*
 * Abstract time-tree node giving indexed and enumerated child access; isTick is false unless
 * overridden.
 */
package com.IXVADOR.timebar;

import java.util.Enumeration;

public abstract class TreeNode implements NodeDataItem
{
	protected abstract int getDataCount();
	
	protected abstract NodeDataItem getChildAt(int i);

	protected abstract Enumeration getChildren();
	
	public boolean isTick()
	{
		return false;
	}
}
