package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingLink;

/**
 * The Links class allows you to work with the collection of links within a VDK document.
 */
public class Links{
	private final ChartCore mChart;

	public Links(ChartCore chart) {
		mChart = chart;
	}

	/**
	 * Finds items by a search query.
	 * 
	 * @param query the search query.
	 * @param exactMatch a value indicating whether the search should only match the query exactly.
	 * @return a value indicating whether items were found (selected) or not.
	 */
	public boolean find(String query, boolean exactMatch) {
		return mChart.findEntities(query, false, true, exactMatch);
	}
	
	/**
	 * Enumerates through a collection of all the links (including hidden links) in the current document.
	 * 
	 * @return the collection of all the links (including hidden links) in the current document.
	 */
	public Iterable<Link> enumerateAll() {
		return Utils.createLinks(mChart, mChart.getItems(false, true, false, false));
	}
	
	/**
	 * Enumerates through a collection of all visible links in the current document.
	 * 
	 * @return the collection of all visible links in the current document.
	 */
	public Iterable<Link> enumerateVisible() {
		// Same query as enumerateAll except for the last flag. createLinks then drops any item
		// that is not a link.
		return Utils.createLinks(mChart, mChart.getItems(false, true, false, true));
	}
	
	/**
	 * Gets a link with the specified ID.
	 * 
	 * @param id the link's ID.
	 * @return the link with the specified ID.
	 */
	public Link get(String id) {
		// Looks the ID up in the panel's element table. An unknown ID gives null. An ID that
		// belongs to a non-link element fails the cast with ClassCastException.
		ChartDrawingLink link = (ChartDrawingLink)mChart.getChartPanel().getElementsHash().get((Object)id);
		if (link == null) {
			return null;
		}
		return new Link(mChart, link);
	}
}
