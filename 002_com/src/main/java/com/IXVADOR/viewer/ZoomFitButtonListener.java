/*
 * Toolbar button handler that calls the chart's zoomToFitEx with false, -1 and false.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class ZoomFitButtonListener implements ButtonListener {

	private final IChart mChart;

	protected ZoomFitButtonListener(IChart chart) {
		this.mChart = chart;
	}

	public void buttonClicked(GButton button) {
		this.mChart.zoomToFitEx(false,-1f, false);
	}
}
