/*
 * Toolbar button handler that sets the chart panel zoom to 1.0 and then marks the viewport
 * modified; if the zoom call throws, the flag is not set and an ERROR event is raised.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class Zoom1To1ButtonListener implements ButtonListener {

	private final IChart mChart;
	
	protected Zoom1To1ButtonListener(IChart chart) {
		this.mChart = chart;
	}
	
	public void buttonClicked(GButton button) {
		try {
			this.mChart.getChartPanel().zoom(1.0f);
			this.mChart.setViewportModified(true);
		}
		catch(RuntimeException re) {
			this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
														 "Error running 'Zoom1To1ButtonListener.buttonClicked': " + re.getLocalizedMessage(),
														 re);
		}
	}
}
