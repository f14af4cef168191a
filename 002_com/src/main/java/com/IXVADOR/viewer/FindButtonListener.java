/*
 * Find button handler: releases the pressed button, hides the toolbar overflow popup, then opens
 * the chart's find view.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

class FindButtonListener implements ButtonListener{
	private final ChartUI mChart;
	
	protected FindButtonListener( ChartUI chart ){
		mChart = chart;
	}
	
	public void buttonClicked( GButton button){
			button.setPressedIn(false);
			mChart.getToolbarOverflow().hidePopup();
			mChart.showFind();
	}
}
