/*
 * Turns a toolbar button click into a TOOLBARBUTTON event that carries this button's id.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

class CustomButtonListener implements ButtonListener {
	private final IChart mChart; 
	private final String mButtonId;
	protected CustomButtonListener (IChart chart, String buttonId){
		mChart = chart;
		mButtonId = buttonId;
	}

	public void buttonClicked(GButton button) {
		// The button is released at once, so it acts as a momentary push button.
		button.setPressedIn(false);
		mChart.getEventManager().raiseEvent(EventManager.Event.TOOLBARBUTTON, mButtonId);
	}
}
