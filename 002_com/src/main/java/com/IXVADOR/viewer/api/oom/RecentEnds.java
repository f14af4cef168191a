package com.IXVADOR.viewer.api.oom;

import com.IXVADOR.viewer.ChartCore;
import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingEnd;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The RecentEnds class allows you to work with ends which are added to the document 
 * when a manual or automatic Add Objects procedure is running.
 *
 */
public class RecentEnds {
	private final ChartCore mChart;
	private final IChartPanel mChartPanel;

	RecentEnds(ChartCore chart) {
		mChart = chart;
		// The panel is fetched once here. Later calls keep using it even if the chart later
		// returns another panel.
		mChartPanel = chart.getChartPanel();
	}

	/**
	 * Enumerates through a collection of all ends which are added to a document 
	 * when a Manual Add Objects procedure is running or which are added automatically 
	 * when an Automatic Add Objects procedure is running.
	 * 
	 * @return the collection of all ends added.
	 */
	public Iterable<End> enumerateAll() {
		ArrayList<End> ends = new ArrayList<End>();
		// Copies the ends into a new list, so a later clear or add does not change a list already
		// returned.
		Enumeration addedEnds = this.mChartPanel.getAddedEnds().elements();
		while (addedEnds.hasMoreElements()) {
			ChartDrawingEnd endInternal = (ChartDrawingEnd)addedEnds.nextElement();
			ends.add(new End(mChart, endInternal));
		}
		return ends;
	}

	public void clear() {
		this.mChartPanel.clearAddedEnds();
	}

	/**
	 * Adds an item to a collection of recently added ends.
	 * 
	 * @param end the item to add.
	 * @return a value indicating whether the item was added or not.
	 */
	public boolean add(End end) {
		ChartDrawingEnd endInternal = end.getEndInternal();
		// The end is both key and value. Returns true only when the end was not already present,
		// so a repeated add returns false.
		return this.mChartPanel.getAddedEnds().put(endInternal, endInternal) == null;
	}

	/**
	 * Adds all the visible ends to a collection of recently added ends.
	 */
	public void addVisibleEnds() {
		this.mChartPanel.AddVisibleEnds();
	}
	
}
