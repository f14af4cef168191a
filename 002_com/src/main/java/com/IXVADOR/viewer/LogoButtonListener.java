package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class implements clicking processing on the VDK logo.
 *
 */
class LogoButtonListener implements ButtonListener {

  private final IChart mChart;
  private final String mLinkLogo;
  
  // Protected constructor
  protected LogoButtonListener(IChart chart, String linkLogo) {
    mChart = chart;
    mLinkLogo = linkLogo;
  }

  /**
   * Checks for valid Chart URL, displays the URL.
   */
  public void buttonClicked(GButton button) {
    try {
      // The link is the configured prefix with the service identifier appended.
      URL link = new URL(mLinkLogo + mChart.getServiceIdentifier());
      
      // A null applet context means no browser is available, so the link is reported as a warning
      // event instead.
      if (mChart.getAppletContext() == null) {
        // Standalone or dev environment - raise a warning event
        mChart.getEventManager().raiseEvent(EventManager.Event.WARNING, "Not running in an applet, could not show the link: " + link.toString());
      } else {
        // Live environment - open the link in a new window
        mChart.getAppletContext().showDocument(link, "_blank");    
      }
    } catch (MalformedURLException exp) {
      // Failures are reported through the event manager and never propagate to the button.
      mChart.getEventManager().raiseException(EventManager.Event.WARNING, "Could not access the link: " + exp.getLocalizedMessage(), exp);
    } catch (RuntimeException re) {
      mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'LogoButtonListener.buttonClicked': " + re.getLocalizedMessage(), re);      
    }     
  }
}
