/*
 * Toolbar button handler that asks the chart panel to undelete; a runtime error is raised as an
 * ERROR event on the chart's event manager instead of propagating.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class UndeleteButtonListener implements ButtonListener {

	private final IChart mChart;
	
	protected UndeleteButtonListener(IChart chart) {
		
		this.mChart = chart;
	}
	
	public void buttonClicked(GButton button) {
		try {
			this.mChart.getChartPanel().undelete();
		}
		catch(RuntimeException re) {
			this.mChart.getEventManager().raiseException(EventManager.Event.ERROR,
														 "Error running 'UndeleteButtonListener.buttonClicked': " + re.getLocalizedMessage(),
														 re);
		}
	}
}
