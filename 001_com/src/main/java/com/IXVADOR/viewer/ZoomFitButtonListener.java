/*
 * On a toolbar click, calls the viewer's zoomToFitEx with false, -1 and false; with no error
 * handling here, runtime errors reach the caller.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Zoom to fit the view. 
 */
class ZoomFitButtonListener implements ButtonListener
{

	private final ChartComponent viewer;



	/**
	 * Constructor.
	 */
	protected ZoomFitButtonListener(final ChartComponent viewer) {
		this.viewer = viewer;
	}



	/**
	 * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
	 */
	public void buttonClicked(final ToolbarButton button) {
		
		viewer.zoomToFitEx(false, -1, false);
	}
}
