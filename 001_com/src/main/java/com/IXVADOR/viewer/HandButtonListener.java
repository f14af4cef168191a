package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Listener for the hand button; updates the button's 
 * toggled state from the chart panel's interactive state. 
 */
class HandButtonListener implements ButtonListener
{

	private final ChartComponent viewer;



	/**
	 * Constructor.
	 */
	protected HandButtonListener(final ChartComponent viewer) {
		this.viewer = viewer;
	}



	/**
	 * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
	 */
	public void buttonClicked(final ToolbarButton button) {
		
		try {
			// The cache is invalidated before the interactive state is read.
			viewer.getChartPanel().invalidateCache();
			// The toggle copies the panel's state instead of flipping the button, so the two
			// cannot drift apart.
			button.setToggled(viewer.getChartPanel().isInteractive());

		} catch ( RuntimeException e ) {
			viewer.getEventManager().log(EventManager.Severity.ERROR, "Error running 'HandButtonListener.buttonClicked': " + e.getLocalizedMessage(), e);
		}
	}
}
