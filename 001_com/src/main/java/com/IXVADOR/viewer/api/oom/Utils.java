/*
 * Turns raw drawing items from the chart into object model wrappers. endsOf keeps only drawing
 * ends, linksOf keeps only drawing links, and itemsOf keeps both in their source order. Each call
 * builds new wrappers in a new list, so the list itself does not follow later changes to the
 * source.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingLink;
import com.IXVADOR.viewer.chart.drawing.DrawingItem;

import java.util.ArrayList;
import java.util.Iterator;

final class Utils
{
	static Iterable endsOf(ChartCore core,Iterable items)
	{
		ArrayList<End>list=new ArrayList<End>();
		for(Iterator iter=items.iterator();iter.hasNext();)
		{
			// Every element must be a DrawingItem or the cast throws; items of other drawing kinds
			// are skipped.
			DrawingItem item=(DrawingItem)iter.next();
			if(item instanceof ChartDrawingEnd)
				list.add(new End(core,(ChartDrawingEnd)item));
		}
		return list;
	}
	
	static Iterable linksOf(ChartCore core,Iterable items)
	{
		ArrayList<Link>list=new ArrayList<Link>();
		for(Iterator iter=items.iterator();iter.hasNext();)
		{
			DrawingItem item=(DrawingItem)iter.next();
			if(item instanceof ChartDrawingLink)
				list.add(new Link(core,(ChartDrawingLink)item));
		}
		return list;
	}
	
	static Iterable itemsOf(ChartCore core,Iterable items)
	{
		ArrayList<Item>list=new ArrayList<Item>();
		for(Iterator iter=items.iterator();iter.hasNext();)
		{
			DrawingItem item=(DrawingItem)iter.next();
			// Links and ends are tested separately, and items that are neither a drawing link nor
			// a drawing end are dropped.
			if(item instanceof ChartDrawingLink)
				list.add(new Link(core,(ChartDrawingLink)item));
			if(item instanceof ChartDrawingEnd)
			{
				list.add(new End(core,(ChartDrawingEnd)item));
			}
		}
		return list;
	}
}
