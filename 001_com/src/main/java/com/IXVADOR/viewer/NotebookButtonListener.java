package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

/**
 * Toolbar listener that sends the chart to the notebook.
 */
class NotebookButtonListener implements ButtonListener
{
  /**
   * Reference to the API used to send the chart to the notebook.
   */
  private final ChartViewApi notebookSender;

  /**
   * Constructor.
   *
   * @param notebookSender interface used to send the chart to the notebook.
   */
  protected NotebookButtonListener(final ChartViewApi notebookSender)
  {
    this.notebookSender = notebookSender;
  }


    /* (non-Javadoc)
     * @see com.IXVADOR.viewer.ButtonListener#buttonClicked(com.IXVADOR.viewer.ToolbarButton)
     */
  public void buttonClicked(final ToolbarButton button)
  {
    // Untoggled first, so the button behaves as a momentary push rather than a latch.
    button.setToggled(false);
    notebookSender.sendToNotebook();
  }
}
