/*
 * Entry point for reaching ends through ChartCore: search, enumeration of all or visible ends, ID
 * lookup and the recent-ends view.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

public class Ends {
	private final ChartCore mChart;
    private final RecentEnds mAddedEnds;

	public Ends(ChartCore aChart)
	{
		mChart = aChart;
		mAddedEnds = new RecentEnds(aChart);
	}

	public boolean find(String aText, boolean aMatchCase)
	{
		// Fixes exactMatch to true and currentViewOnly to false; only case sensitivity is left to
		// the caller.
		return mChart.findEntities(aText, true, false,	aMatchCase);
	}


	public Iterable<End> enumerateAll() {
		return Utils.createEnds(mChart, mChart.getItems(true, false, false, false));
	}

	public Iterable<End> enumerateVisible() {
		// Differs from enumerateAll only in the last flag passed to getItems.
		return Utils.createEnds(mChart, mChart.getItems(true, false, false, true));
	}

    public RecentEnds getRecent() {
        return mAddedEnds;
    }

	public End get(String id) {
		// Returns null for an unknown ID; a known ID is expected to name an end, because the
		// element is cast to ChartDrawingEnd.
		ChartDrawingEnd i = (ChartDrawingEnd) mChart.getChartPanel().getElementsHash().get(id);
		return (i == null) ? null : new End(mChart, i);
	}

}
