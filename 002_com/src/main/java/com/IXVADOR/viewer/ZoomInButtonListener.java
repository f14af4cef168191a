/*
 * Toolbar button handler that multiplies the current zoom by 1.7, so 1.0 becomes 1.7, then marks
 * the viewport modified; runtime errors are raised as ERROR events on the chart's event manager.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class ZoomInButtonListener implements ButtonListener {

	private final IChart mChart;
	
	protected ZoomInButtonListener(IChart chart) {
		this.mChart = chart;
	}
	
	public void buttonClicked(GButton button) {
		try {
			this.mChart.getChartPanel().zoom(this.mChart.getChartPanel().getZoom() * 1.7f);
			this.mChart.setViewportModified(true);
		}
		catch(RuntimeException re) {
			this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
														 "Error running 'ZoomInButtonListener.buttonClicked': " + re.getLocalizedMessage(),
														 re);
		}
	}
}
