/*
 * Toggles chart emphasis on each click and keeps the button's pressed look matched to the new
 * state.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class EmphasisButtonListener implements ButtonListener {
	private final IChart mChart;

	protected EmphasisButtonListener (IChart chart){
		mChart = chart;
	}

	public void buttonClicked(GButton button) {
		try {
			// Both calls read the current state before it changes, so the button shows the value
			// the chart is about to take.
			button.setPressedIn(!mChart.getEmphasisOn());
			mChart.setEmphasisOn(!mChart.getEmphasisOn());
		} catch (RuntimeException re) {
			mChart.getEventManager().raiseException(EventManager.Event.ERROR,
				"Error running 'EmphasisButtonListener.buttonClicked': " + re.getLocalizedMessage(), re);
		}
	}	
}
