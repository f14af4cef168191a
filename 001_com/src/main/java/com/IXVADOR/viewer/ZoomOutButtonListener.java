package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Toolbar listener that zooms out by a fixed factor.
 */
class ZoomOutButtonListener implements ButtonListener
{
  /**
   * Reference to the viewer containing the zoom request
   */
  private final ChartComponent viewer;

  /**
   * Constructor
   *
   * @param viewer the initiating view.
   */
  protected ZoomOutButtonListener(final ChartComponent viewer)
  {
    this.viewer = viewer;
  }

    /* (non-Javadoc)
     * @see com.IXVADOR.viewer.ButtonListener
     */
  public void buttonClicked(final ToolbarButton button)
  {
    try
    {
      // Each click divides the zoom by 1.7. For example, 1.0 becomes about 0.588 and then about
      // 0.346.
      viewer.getChartPanel().setZoom(viewer.getChartPanel().getZoom() / 1.7F);
      viewer.setViewportModified(true);
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'ZoomOutButtonListener.buttonClicked': " + re.getLocalizedMessage(),
          re);
    }
  }
}
