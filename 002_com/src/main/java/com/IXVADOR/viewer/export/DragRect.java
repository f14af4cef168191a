package com.IXVADOR.viewer.export;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Responsible for managing a selection rectangle which the user drags
 * to select elements in the chart.
 */
public class DragRect {

  private final Rectangle mDraw = new Rectangle();
  private boolean mIsDragging;
  private boolean mCanDrag;
  private int mX;
  private int mY;

  public boolean isDragging() {
    return mIsDragging; 
  }

  /**
   * Starts a new drag session.
   * @param mouseX x starting coordinate
   * @param mouseY y starting coordinate
   */
  public void beginDrag(int mouseX, int mouseY) {
    mIsDragging = false;
    mCanDrag = true;
    mX = mouseX;
    mY = mouseY;
  }

  public void doDrag(int mouseX, int mouseY) {
    // Ignored before beginDrag() and after endDrag().
    if (!mCanDrag) return;

    int dx = mouseX - mX;
    int dy = mouseY - mY;

    if (!mIsDragging) {
      // Same 2-pixel threshold as DragElements.
      double dragMargin = 4;
      if (((double) dx*dx+(double) dy*dy) > dragMargin) mIsDragging = true;
    }

    if (mIsDragging) {
      int l, w, t, h;
      // Normalise so width and height are never negative. Dragging from (10,10) to (4,15) gives
      // l=4, w=6, t=10, h=5.
      if (dx<0) {
        l = mX + dx;
        w = -dx;
      }
      else {
        l = mX;
        w = dx;
      }
      if (dy<0) {
        t = mY + dy;
        h = -dy;
      }
      else {
        t = mY;
        h = dy;
      }
      // mDraw is reused, and getDraw() hands out this same instance, so callers see later updates.
      mDraw.setBounds(l, t, w, h);
    }
  }

  public void endDrag() {
    mIsDragging = false;
    mCanDrag = false;
  }

  /**
   * Draws this drag rectangle if is currently in a dragging state.
   * @param g the graphics to draw with
   * @param panel a reference to the current drawing panel
   */
  public void draw(Graphics g, IChartPanel panel) {
    if (mIsDragging) {
      // mDraw holds mouse coordinates; zoom is applied only when drawing.
      Rectangle rZoomed = panel.ZoomConvert(mDraw);

      g.setColor(Color.black);
      // XOR drawing lets the same rectangle be erased by drawing it again; paint mode is restored
      // so later drawing is not XORed.
      g.setXORMode(Color.white);
      g.drawRect(rZoomed.x, rZoomed.y, rZoomed.width, rZoomed.height);
      g.setPaintMode();
    }
  }

  public Rectangle getDraw() {
    return mDraw; 
  }

}
