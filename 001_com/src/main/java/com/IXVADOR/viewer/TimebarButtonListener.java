package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Toolbar listener that toggles the timebar.
 */
class TimebarButtonListener implements ButtonListener
{
  /**
   * Reference to the viewer whose timebar is toggled.
   */
  private final ChartComponent viewer;

  /**
   * Constructor.
   *
   * @param viewer reference to the initiating view.
   */
  protected TimebarButtonListener(final ChartComponent viewer)
  {
    this.viewer = viewer;
  }


    /* (non-Javadoc)
     * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
     */
  public void buttonClicked(final ToolbarButton button)
  {
    try
    {
      // The new state comes from the temporal controller, not from the button's toggle, so the two
      // cannot drift apart.
      boolean visible = viewer.getTemporalController().isShown();
      viewer.setTimebarShown(!visible);
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'TimebarButtonListener.buttonClicked': " + re.getLocalizedMessage(),
          re);
    }
  }
}
