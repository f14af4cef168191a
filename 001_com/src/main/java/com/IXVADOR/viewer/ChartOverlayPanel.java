package com.IXVADOR.viewer;

import java.awt.Panel;

/**
 * Acts as a parent for both tooltip layer panel and other components.
 */
public class ChartOverlayPanel extends Panel
{

	private final Panel contentPanel;
	private final EventLogger eventManager;



	/**
	 * Constructor. 
	 */
	protected ChartOverlayPanel(final Panel chart,
								final PopupPanel2[] tooltips,
								final EventLogger eventManager) {
		
		this.contentPanel = chart;
		this.eventManager = eventManager;

		// add content 
		for(final PopupPanel2 tt : tooltips) {
			add(tt);
		}
		// Added after the tooltips so it is last in the AWT z-order; earlier children are drawn on
		// top, so the tooltips stay above the chart.
		add(contentPanel);

		// layout: make content fill the entire panel
		setLayout(null);
		contentPanel.setBounds(0, 0, getSize().width, getSize().height);
	}




	/**
	 * Fill the entire panel with the content. 
	 */
	public void doLayout() {
		try {
			// Resize the content first, so the panel's layout pass sees it matching the panel's
			// current size.
			contentPanel.setSize(getSize());
			super.doLayout();
		} catch ( final RuntimeException e ) {
			eventManager.log(EventManager.Severity.ERROR, "Error running 'ToolTipLayer.doLayout': "
					+ e.getLocalizedMessage(), e);
		}
	}

}
