package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.util.Timer;

/** Tool tip popup whose display can be delayed */
public class ToolTipPanel extends PopupPanel2 {
  private final int displayDelay;
  private Timer hideTimer = null;

  protected ToolTipPanel(ChartComponent viewer, int initialDisplayDelay) {
    // The black panel background shows through the one-pixel insets as a border around the label.
    super(new MultiLineLabel(viewer, "", 2, 2));
    displayDelay = initialDisplayDelay;
    this.setBackground(Color.black);
    ((MultiLineLabel)this.getContent()).setForeground(Color.black);
    ((MultiLineLabel)this.getContent()).setBackground(new Color(255, 255, 225));  //Pale Yellow
  }

  /** Schedule a display of the tool tip after the given delay */
  public void showTimed(String strToolTip, Point location, Color background, int delay) {
    // The task runs on the Timer's own thread after the delay, not on the AWT event thread.
    cancelTimer();
    hideTimer  = new Timer();
    hideTimer.schedule(new TimedHighlightTask(this, strToolTip, location, background), delay);
  }

  /** Hide immediately/dismiss */
  public void dismiss() {
    // Cancelling first stops a pending show from reopening the tooltip after it is hidden.
    cancelTimer();
    this.hidePopup();
  }

  /** Override insets to subtly expand tooltip, leaving room for border */
  @Override
  public Insets getInsets() {
    return new Insets(1, 1, 1, 1);
  }

  /** Allow Toolbar buttons to reuse this toolTip at variable position and text */
  protected void showWithBackground(String strText, Point location, Color background) {
    ((MultiLineLabel)this.getContent()).setBackground(background);
    showText(strText, location);
  }
  /** allow tooltip on button to show at a default delay
   */
  protected void showAtDefaultDelay(String strText, Point location, Color background) {
    this.showTimed(strText, location, background, displayDelay);
  }

  protected MultiLineLabel getLabel() {
    return (MultiLineLabel)this.getContent();
  }

  protected Timer getHideTimer() {
    return hideTimer;
  }

  private void showText(String strText, Point location) {
    // Empty text shows nothing and leaves the popup in its current state.
    if (strText.length() > 0) {
      ((MultiLineLabel)this.getContent()).setText(strText.replaceAll("\n", "\\\\n"));
      ((MultiLineLabel)this.getContent()).setSize(((MultiLineLabel)this.getContent()).getPreferredSize());
      this.showAt(location);
    }
  }

  private void cancelTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
      hideTimer = null;
    }
  }
}
