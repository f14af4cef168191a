/*
 * On a toolbar click, asks the viewer's chart panel to update its layout, and logs any runtime
 * error from that call at error severity instead of letting it propagate.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Listens for the 'undelete' button to be clicked. 
 */
class UndeleteButtonListener implements ButtonListener
{

	private final ChartComponent viewer;



	/**
	 * Constructor.
	 */
	protected UndeleteButtonListener(final ChartComponent viewer) {
		this.viewer = viewer;
	}



	/**
	 * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
	 */
	public void buttonClicked(final ToolbarButton button) {
		
		try {
			viewer.getChartPanel().updateLayout();

		} catch ( RuntimeException e ) {
			viewer.getEventManager().log(EventManager.Severity.ERROR, "Error running 'UndeleteButtonListener.buttonClicked': " + e.getLocalizedMessage(), e);
		}
	}
}
