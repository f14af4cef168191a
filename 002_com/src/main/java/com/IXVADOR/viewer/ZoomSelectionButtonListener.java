/*
 * Toolbar button handler calling the chart's zoomToFitEx with true, -1 and false; only the first
 * argument differs from the fit handler.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class ZoomSelectionButtonListener implements ButtonListener {

	private final IChart mChart;

	protected ZoomSelectionButtonListener(IChart chart) {
		this.mChart = chart;
	}

	public void buttonClicked(GButton button) {
		this.mChart.zoomToFitEx(true, -1f, false);
	}
}
