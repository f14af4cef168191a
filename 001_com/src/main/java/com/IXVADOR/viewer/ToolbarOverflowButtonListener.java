/*
 * Toggles the viewer's toolbar overflow popup on each click, hiding it when it is visible and
 * otherwise showing it for the stored overflow buttons. With no try block, runtime errors reach
 * the caller.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Point;
import java.util.Vector;

/**
 * Listen for the button controlling the toolbar 
 * overflow drop down. 
 */
class ToolbarOverflowButtonListener implements ButtonListener
{

	private final ChartComponent viewer;
	private final Vector overflowButtons;



	/**
	 * Constructor.
	 */
	protected ToolbarOverflowButtonListener(final ChartComponent viewer,
											final Vector overflowButtons) {
		
		this.viewer = viewer;
		this.overflowButtons = overflowButtons;
	}



	/**
	 * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
	 */
	public void buttonClicked(final ToolbarButton button) {

		if (viewer.getToolbarOverflow().isVisible()) {
			viewer.getToolbarOverflow().hidePopup();
		} else {
			// The popup is placed at the button's x coordinate, with -1 passed as y.
			viewer.getToolbarOverflow().showPopup(
				new Point(button.getLocation().x, -1),
				button,
				overflowButtons);
		}
	}
}
