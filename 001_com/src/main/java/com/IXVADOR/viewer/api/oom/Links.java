/*
 * Entry point for links, mirroring Ends: find and the enumerations call ChartCore with the link
 * flag set, and get looks the ID up in the panel's series map.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;

public class Links
{
	private final ChartCore core;
	
	public Links(ChartCore core)
	{
		this.core=core;
	}
	
	public boolean find(String value,boolean create)
	{
		return core.findEntities(value,false,true,create);
	}
	
	public Iterable enumerateAll()
	{
		return Utils.linksOf(core,core.getItems(false,true,false,false));
	}
	
	public Iterable enumerateVisible()
	{
		return Utils.linksOf(core,core.getItems(false,true,false,true));
	}
	
	public Link get(String id)
	{
		// Returns null when the ID is not mapped; the cast expects the mapped entry to be a
		// drawing link.
		ChartDrawingLink drawing=(ChartDrawingLink)core.getChartPanel().getSeriesMap().get(id);;
		if(drawing==null)
			return null;
		return new Link(core,drawing);
	}
}
