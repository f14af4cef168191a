/*
 * Gives the chart panel's added-item ID lists as End and Link objects through Utils, and clears
 * those lists.
 */
package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

public class AddedItems {
	private final ChartCore mChart;

	public AddedItems(ChartCore aChart) {
		mChart = aChart;
	}

	public void clear() {
		mChart.getChartPanel().clearAddedIDs();
	}

	public Iterable<End> enumerateEnds() {
		return Utils.createEnds(mChart,  mChart.getChartPanel().getAddedEndIDs());
	}

	public Iterable<Link> enumerateLinks() {
		return Utils.createLinks(mChart,  mChart.getChartPanel().getAddedLinkIDs());
	}
}
