/*
 * Presents the panel's settings table as a collection of ends. enumerateAll wraps each value as an
 * End, add stores the drawing end as both key and value, and clear and addVisibleEnds hand off to
 * the panel.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.ChartPanel2;
import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;

import java.util.ArrayList;
import java.util.Enumeration;

public class RecentEnds
{
	private final ChartCore core;
	private final ChartPanel2 panel;
	
	RecentEnds(ChartCore core)
	{
		this.core=core;
		this.panel=core.getChartPanel();
	}
	
	public Iterable enumerateAll()//返回所有元素
	{
		ArrayList<End>list=new ArrayList<End>();
		for(Enumeration e=panel.getSettings().elements();e.hasMoreElements();)
			list.add(new End(core,(ChartDrawingEnd)e.nextElement()) );
		return list;
	}
	
	public void clear()//移除所有的高亮端
	{
		panel.clearHighlights();
	}
	
	public boolean add(End end)//添加端
	{
		ChartDrawingEnd d=end.getEnd();
		// Returns true only when put found no earlier entry for that end, so adding the same end
		// twice gives false the second time.
		return panel.getSettings().put(d,d)==null?true:false;
	}
	
	public void addVisibleEnds()//从用户视图的点获取元素添加到highlights中
	{
		panel.resetView();
	}
}
