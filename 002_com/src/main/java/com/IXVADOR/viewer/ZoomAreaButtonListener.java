/*
 * Toolbar button handler: when cancelZoomArea returns false the button is shown pressed and
 * zoomArea starts, and when it returns true nothing more happens; runtime errors become ERROR
 * events.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class ZoomAreaButtonListener implements ButtonListener {

	private final IChart mChart;
	
	protected ZoomAreaButtonListener(IChart chart) {
		this.mChart = chart;
	}
	
	public void buttonClicked(GButton button) {
		try {
			if (!this.mChart.getChartPanel().cancelZoomArea()) {
				button.setPressedIn(true);
				this.mChart.getChartPanel().zoomArea();
			}
		}
		catch(RuntimeException re) {
			this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
														 "Error running 'ZoomAreaButtonListener.buttonClicked': " + re.getLocalizedMessage(),
														 re);
		}
	}
}
