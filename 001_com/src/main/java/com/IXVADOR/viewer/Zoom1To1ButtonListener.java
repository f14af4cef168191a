package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Toolbar listener that sets the chart zoom to exactly 1.
 */
class Zoom1To1ButtonListener implements ButtonListener
{
  /**
   * Reference to the viewer containing the zoom request
   */
  private final ChartComponent viewer;

  /**
   * Constructor
   *
   * @param viewer reference to the initiating view
   */
  protected Zoom1To1ButtonListener(final ChartComponent viewer)
  {
    this.viewer = viewer;
  }

    /* (non-Javadoc)
     * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
     */
  public void buttonClicked(final ToolbarButton button)
  {
    // Runtime failures are logged, not thrown, so a failed click does not leave the button
    // handler.
    try
    {
      viewer.getChartPanel().setZoom(1F);
      viewer.setViewportModified(true);
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'Zoom1To1ButtonListener.buttonClicked': " + re.getLocalizedMessage(),
          re);
    }
  }
}
