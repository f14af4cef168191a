/*
 * On a toolbar click, builds a URL from the stored base followed by the viewer's service
 * identifier and asks the applet context to open it in a new window. When there is no applet
 * context, the URL is malformed or any runtime error occurs, it only logs through the viewer's
 * event manager and does not throw.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Opens the logo link in a new browser window. 
 */
class LogoButtonListener implements ButtonListener
{

	private final ChartComponent viewer;
	private final String baseUrl;



	/**
	 * Constructor.
	 */
	protected LogoButtonListener(final ChartComponent viewer,
								 final String baseUrl) {
		
		this.viewer = viewer;
		this.baseUrl = baseUrl;
	}



	/**
	 * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
	 */
	public void buttonClicked(final ToolbarButton button) {
		
		try {
			// Plain string concatenation adds no separator, so baseUrl must already end with any
			// slash the identifier needs.
			final URL url = new URL(baseUrl + viewer.getServiceIdentifier());
			
			if (viewer.getAppletContext() == null) {
				
				viewer.getEventManager().log(EventManager.Severity.WARNING,
						"Not running in an applet, could not show the link: "
						+ url.toString());

			} else {
				
				viewer.getAppletContext().showDocument(url, "_blank"); 
			}

		} catch ( final MalformedURLException e ) {
			
			viewer.getEventManager().log(EventManager.Severity.WARNING,
				"Could not access the link: " + e.getLocalizedMessage(), e);

		} catch ( RuntimeException re) {
			
			viewer.getEventManager().log(EventManager.Severity.ERROR,
					"Error running 'LogoButtonListener.buttonClicked': "
						+ re.getLocalizedMessage(),
					re);
		}
	}
}
