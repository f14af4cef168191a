/*
 * Exposes the chart panel's added content as End and Link wrappers: clear commits the panel, and
 * the enumerations sort its annotations and series list by drawing kind.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class AddedItems
{
	private final ChartCore core;
	
	public AddedItems(ChartCore core)
	{
		this.core=core;
	}
	
	public void clear()
	{
		core.getChartPanel().commit();
	}
	
	public Iterable enumerateEnds()
	{
		return Utils.endsOf(core,core.getChartPanel().getAnnotations());
	}
	
	public Iterable enumerateLinks()
	{		
		return Utils.linksOf(core,core.getChartPanel().getSeriesList());
	}
}
