/*
 * Entry point for ends: find and the enumerations call ChartCore with the end flag set, and get
 * looks a name up in the panel's series map. One RecentEnds instance is made in the constructor
 * and returned on each getRecent call.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;

public class Ends
{
	private final ChartCore core;
	private final RecentEnds recent;
	
	public Ends(ChartCore core)
	{
		this.core=core;
		this.recent=new RecentEnds(core);
	}
	
	public boolean find(String value,boolean create)
	{
		return core.findEntities(value,true,false,create);
	}
	
	public Iterable enumerateAll()
	{
		return Utils.endsOf(core,core.getItems(true,false,false,false));
	}
	
	public Iterable enumerateVisible()
	{
		return Utils.endsOf(core,core.getItems(true,false,false,true));
	}
	
	public RecentEnds getRecent()
	{
		return recent;
	}
	
	/**
	 * Returns null for an unknown name; the cast expects the mapped entry to be a ChartDrawingEnd.
	 */
	public End get(String name)
	{
		ChartDrawingEnd drawing=(ChartDrawingEnd)core.getChartPanel().getSeriesMap().get(name);
		if(drawing==null)
			return null;
		return new End(core,drawing);
	}
}
