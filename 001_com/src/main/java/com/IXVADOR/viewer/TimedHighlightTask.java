package com.IXVADOR.viewer;

import java.awt.Color;
import java.awt.Point;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is a task that shows a tooltip panel with the given text,
 * location and border color, then cancels the panel's hide timer.
 */
class TimedHighlightTask extends TimerTask
{
  /**
   * reference to the panel to show.
   */
  private final ToolTipPanel target;

  /**
   * text field to display.
   */
  private final String name;

  /**
   * position to show this item in.
   */
  private final Point location;

  /**
   * color for the outer border of the box.
   */
  private final Color color;

  /**
   * the timer that runs this task, taken when the task is made.
   */
  private final Timer timer;


  /**
   * Constructor.
   *
   * @param historyItem panel to show
   * @param text        text to display in the panel
   * @param xy          location of center for message box
   * @param border      color for the outer border of the box.
   */
  protected TimedHighlightTask(final ToolTipPanel historyItem,
      final String text, final Point xy, final Color border)
  {
    target = historyItem;
    name = text;
    location = xy;
    color = border;
    timer = historyItem.getHideTimer();
  }


  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    // Runs on the Timer's thread, not the AWT event thread. The hide timer is cancelled after
    // showing, so a pending hide does not remove this panel. With no timer, there is nothing to
    // cancel.
    target.showWithBackground(name, location, color);
    if (timer != null)
    {
      timer.cancel();
    }
  }
}
