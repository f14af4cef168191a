/*
 * Deletes the chart panel's current selection on a click and reports any runtime failure as an
 * ERROR event instead of throwing it.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class DeleteButtonListener implements ButtonListener {
	private final IChart mChart;

	protected DeleteButtonListener (IChart chart){
		mChart = chart;
	}

	public void buttonClicked(GButton button) {
		try {
			mChart.getChartPanel().deleteSelected();
		} catch (RuntimeException re) {
			mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'DeleteButtonListener.buttonClicked': " + re.getLocalizedMessage(), re);
		}
	}
}
