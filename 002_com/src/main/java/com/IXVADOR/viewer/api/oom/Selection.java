package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;

/**
 * The Selection class allows you to work with the collection of selected objects in a VDK document.
 */
public class Selection {
	private final ChartCore mChart;

	public Selection(ChartCore chart) {
		mChart = chart;
	}
	
	/**
	 * Enumerates through a collection of selected objects (Ends and Links).
	 * 
	 * @return the collection of selected objects (Ends and Links).
	 */
	public Iterable<Item> enumerateAll() {
		// Returns ends and links together, in the order the chart returns them. createItems skips
		// anything that is neither.
		return Utils.createItems(mChart, mChart.getItems(true, true, true, false));
	}

	/**
	 * Enumerates through a collection of selected ends only.
	 * 
	 * @return the collection of selected ends only.
	 */
	public Iterable<End> enumerateEnds() {
		// Same query as enumerateAll with the second flag off. createEnds also drops any non-end.
		return Utils.createEnds(mChart, mChart.getItems(true, false, true, false));
	}

	/**
	 * Enumerates through a collection of selected links only.
	 * 
	 * @return the collection of selected links only.
	 */
	public Iterable<Link> enumerateLinks() {
		// Here the first flag is off instead.
		return Utils.createLinks(mChart, mChart.getItems(false, true, true, false));
	}

	/**
	 * Inverts the selection in the document window in which this selection was created.
	 */
	public void invert() {
		mChart.invertSelection();
	}

	/**
	 * Clears (deselects) all visible objects in the current document which were selected.
	 */
	public void clear() {
		mChart.clearSelection();
	}
}
