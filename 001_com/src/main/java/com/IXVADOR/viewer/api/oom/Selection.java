/*
 * Lists selected items by asking ChartCore for items with the selection flag on and the end and
 * link flags set per method, then wrapping them by kind; invert and clear go straight to the core.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class Selection
{
	private final ChartCore core;
	
	public Selection(ChartCore core)
	{
		this.core=core;
	}
	
	public Iterable enumerateAll()
	{
		return Utils.itemsOf(core,core.getItems(true,true,true,false));
	}
	public Iterable enumerateEnds()
	{
		return Utils.endsOf(core,core.getItems(true,false,true,false));
	}
	public Iterable enumerateLinks()
	{
		return Utils.linksOf(core,core.getItems(false,true,true,false));
	}
	public void invert()//反选
	{
		core.invertSelection();
	}
	public void clear()//清除选择
	{
		core.clearSelection();
	}
}
