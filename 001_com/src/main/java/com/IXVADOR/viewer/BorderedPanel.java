package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Extends Panel class to draw a border around the panel.<br>
 * BorderedPanel overrides the paint method, readjusts its
 * insets and then draws the new border
 */
class BorderedPanel extends Panel {
  private final ChartComponent context;

  /**
   * Readjust the insets of the border.
   * @return new instance of the inset class that contains the new border
   */
  @Override
  public Insets insets() {
    // Top and bottom inset 3, sides 8. The left 8 matches where the top border line starts.
    return new Insets(3, 8, 3, 8);
  }

  /**
   * Draw the border of the panel.
   * @param g Graphics object to draw with
   */
  @Override
  public void paint(Graphics g) {
    g.drawImage(context.getMTopLeftCorner(), 0, 0, this);
    // The right corner image starts 15 pixels from the right edge, and the top line runs from x 8
    // to that point.
    g.drawImage(context.getMTopRightCorner(), getSize().width - 15, 0, this);
    g.setColor(context.getBorderColour());
    g.drawLine(8, 0, getSize().width - 15, 0);
    g.setColor(context.getToolbarBorderColour());
    // The bottom line stops one pixel short of each side.
    g.drawLine(1, getSize().height - 1, getSize().width - 2, getSize().height - 1);
  }

  /**
   * Parameterized constructor, creates a BorderedPanel with the specified
   * LayoutManager and context
   * @param context Context
   * @param layoutManager LayoutManager to be used
   */
  protected BorderedPanel(ChartComponent context, LayoutManager layoutManager) {
    super(layoutManager);
    this.context = context;
  }

  /**
   * Get the context
   * @return Context
   */
  protected ChartComponent getContext() {
    return this.context;
  }

}
