/*
 * Converts sequences of internal chart drawing items into public End, Link and Item wrappers bound
 * to the given chart. Callers such as Links and Selection pass in the result of the chart's
 * getItems query. Each call builds a new list with new wrappers, in source order.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

import java.util.ArrayList;

final class Utils{
	
	static Iterable<End> createEnds(ChartCore chart, Iterable<? extends ChartDrawingItem> source)
	{
		ArrayList<End> result = new ArrayList<End>();
		// Items that are not ends are skipped, so a mixed query result of ends and links can be
		// passed in as is.
		for (ChartDrawingItem chartDrawingItem : source) {
			if (chartDrawingItem instanceof ChartDrawingEnd) {
				result.add(new End(chart, (ChartDrawingEnd)chartDrawingItem));
			}
		}
		return result;
	}
	
	static Iterable<Link> createLinks(ChartCore chart, Iterable<? extends ChartDrawingItem> source)
	{
		ArrayList<Link> result = new ArrayList<Link>();
		for (ChartDrawingItem chartDrawingItem : source) {
			if (chartDrawingItem instanceof ChartDrawingLink) {
				result.add(new Link(chart, (ChartDrawingLink)chartDrawingItem));
			}
		}
		return result;
	}
	
	static Iterable<Item> createItems(ChartCore chart, Iterable<ChartDrawingItem> source)
	{
		ArrayList<Item> result = new ArrayList<Item>();
		// Links and ends both land in one list, keeping their order in the source.
		for (ChartDrawingItem chartDrawingItem : source) {
			if (chartDrawingItem instanceof ChartDrawingLink) {
				result.add(new Link(chart, (ChartDrawingLink)chartDrawingItem));
			}
			if (chartDrawingItem instanceof ChartDrawingEnd) {
				result.add(new End(chart, (ChartDrawingEnd)chartDrawingItem));
			}
		}
		return result;
	}
}
