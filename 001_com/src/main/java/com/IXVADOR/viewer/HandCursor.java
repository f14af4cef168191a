/*
 * Switches the host panel's cursor between two hand images loaded from the viewer context, using
 * the grabbed image for STATE_GRABBED and the plain one for any other state.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;

/* Hand icon provision */
public class HandCursor {
  protected static final int STATE_NORMAL = 0;
  protected static final int STATE_GRABBED = 1;

  /* Host panel for Cursor */
  private ChartPanel2 host;
  
  /** Sets the panel whose cursor is updated */
  protected void setHost(ChartPanel2 host) {
    this.host = host;
  }

  /**
   * setHost must run first; host supplies the context, the toolkit that builds the cursor and the
   * component the cursor is set on.
   */
  protected void updateCursor(int state) {
    ChartComponent ctx = this.host.getViewerContext();
    Image image = null;

    if (state == STATE_GRABBED) {
      image = ctx.getImageResource("cursors/handGrabbed.gif");
    } else {
      image = ctx.getImageResource("cursors/hand.gif");
    }

    Cursor cursor = this.host.getToolkit().createCustomCursor(
        image, new Point(6, 0), "Panning Hand");
    this.host.setCursor(cursor);
  }

  protected static String getCursorName() {
    return "handJ2";
  }
}
