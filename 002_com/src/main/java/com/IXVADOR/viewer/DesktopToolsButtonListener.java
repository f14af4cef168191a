/*
 * Opens a new browser window at a URL made by appending the chart's service identifier to the
 * configured link.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.net.MalformedURLException;
import java.net.URL;

class DesktopToolsButtonListener implements ButtonListener {
	private final IChart mChart; 
	private final String mLinkDeskTopTools;

	protected DesktopToolsButtonListener(IChart chart, String linkDeskTopTools){
		mChart = chart; 
		mLinkDeskTopTools = linkDeskTopTools;
	}
	
	public void buttonClicked(GButton button) {
		try {
			// Nothing separates the link from the identifier, so the configured link must already
			// end in a way that accepts it. A malformed result is reported as a WARNING, and other
			// failures as an ERROR.
			mChart.getAppletContext().showDocument(new URL(mLinkDeskTopTools + mChart.getServiceIdentifier()), "_blank");
		} catch (MalformedURLException exp) {
			mChart.getEventManager().raiseException(EventManager.Event.WARNING, "Could not access the link: " + exp.getLocalizedMessage(), exp);
		} catch (RuntimeException re) {
			mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'DesktopToolsButtonListener.buttonClicked': " + re.getLocalizedMessage(), re);
		}
	}		
}
