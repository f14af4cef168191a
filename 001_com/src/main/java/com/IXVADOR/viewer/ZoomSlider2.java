/*
 * Toolbar panel holding a minus button, a zoom slider and a plus button, whose background and line
 * colours follow the viewer's toolbar colours. updateColours loads those colours and must run
 * before the mouse handlers or paint use them. Entering the panel brightens it, darkens the lines
 * and schedules a zoom-percent tooltip; leaving across the outer edge restores the colours and
 * dismisses the tooltip. The ToolbarItem methods report a fixed width, level two and the stored
 * name, title and flags.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/** Toolbar item combining a zoom slider with zoom-out and zoom-in buttons. */
class ZoomSlider2 extends Panel implements ToolbarItem {
  // Configuration parameters
  private static final int PANEL_WIDTH = 110;
  private static final int SLIDER_WIDTH = 60;

  /**
   * Fixed tooltip colour passed to showTimed, independent of the toolbar colours.
   */
  private static final Color TOOLTIP_BACKGROUND = new Color(255, 255, 225);  // Pale Yellow

  private final String title;
  private final String name;
  /**
   * Null until updateColours runs; mouseEnter, mouseExit and paint all use these values.
   */
  private Color toolbarBackground;
  private Color buttonBorder;
  private final boolean enabled;
  /**
   * Only stored and read back through setAvailable and isAvailable; nothing else in this class
   * reads it.
   */
  private boolean hovered;
  private final ChartComponent viewer;
  private final ZoomSlider slider;
  private final TextCanvas zoomOutButton;
  private final TextCanvas zoomInButton;

  /** Constructor */
  protected ZoomSlider2(ChartComponent viewer, String name, String title, boolean enabled) {
    super();
    this.viewer = viewer;
    this.name = name;
    this.title = title;
    this.enabled = enabled;
    // The slider spans zoom factors 0.004 to 3.0, the latter matching the 300 percent used to size
    // the tooltip text.
    slider = new ZoomSlider(0.004f, 3.0f, new Dimension(SLIDER_WIDTH, 12), viewer);
    zoomOutButton = new TextCanvas(viewer, "-", 10, 10);
    zoomInButton = new TextCanvas(viewer, "+", 10, 12);

    // With Panel's default flow layout the components appear left to right in this order: minus,
    // slider, plus.
    this.add(zoomOutButton);
    this.add(slider);
    // add second button
    this.add(zoomInButton);
  }

  // Override mouse events to allow mouse to move across objects without losing state
  @Override
  public boolean mouseEnter(Event e, int x, int y) {
    try {
      slider.setShowTooltip(true);
      Color hlBack = new ShadedColor(toolbarBackground).brighter(0.97);
      Color buttonColor =  new ShadedColor(buttonBorder).darker(0.92);

      setBackground(hlBack);
      slider.setBackground(hlBack);
      zoomOutButton.setBackground(hlBack);
      zoomInButton.setBackground(hlBack);

      zoomOutButton.setColor(buttonColor);
      zoomInButton.setColor(buttonColor);
      slider.setLineColor(buttonColor);
      slider.setThumbColor(buttonColor);

      // Zoom factor to whole percent, rounded up: e.g. 1.234 gives 123.4 and then 124.
      int percent = (int)Math.ceil(slider.getViewer().getZoom() * 1000f / 10f);
      // The label for 300 percent, the slider maximum, sets the padded width of the tooltip text.
      int maxLength = ZoomSlider.formatZoomLabel(300).length();
      Point location;
      // Inside a PopupPanel the tooltip sits just below this panel, offset by the popup's x;
      // otherwise it goes at this panel's x at the top.
      if (this.getParent().getParent() instanceof PopupPanel) {
        location = new Point(this.getParent().getParent().getLocation().x + getLocation().x, getLocation().y + this.getSize().height + 1);
      } else {
        location = new Point(getLocation().x, 0);
      }
      viewer.getToolTip().showTimed(padRight(ZoomSlider.formatZoomLabel(percent), maxLength), location, TOOLTIP_BACKGROUND, 300);
      updateTooltip();
    } catch (final RuntimeException re) {
      viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ZoomSlider.mouseEnter': " + re.getLocalizedMessage(), re);
    }
    return true;
  }

  /** Reverses effect of mouseEnter */
  @Override
  public boolean mouseExit(Event e, int x, int y) {
    try {
      Rectangle rBounds = getBounds();
      // Only exits at or beyond an edge reset the highlight; e.g. with width 110, x 50 counts as
      // moving onto a child and is ignored, while x 110 resets.
      if ((x <= 0) || (x >= rBounds.width) || (y <= 0) || (y >= rBounds.height)) {
        slider.setShowTooltip(false);

        setBackground(toolbarBackground);
        slider.setBackground(toolbarBackground);
        zoomOutButton.setBackground(toolbarBackground);
        zoomInButton.setBackground(toolbarBackground);

        zoomOutButton.setColor(buttonBorder);
        zoomInButton.setColor(buttonBorder);

        slider.setLineColor(buttonBorder);
        slider.setThumbColor(buttonBorder);

        viewer.getToolTip().dismiss();
      }
    } catch (final RuntimeException re) {
      viewer.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ZoomSlider.mouseExit': " + re.getLocalizedMessage(), re);
    }
    return true;
  }

  // Leaves room for a one-pixel border
  @Override
  public Insets insets() {
    return new Insets(1, 1, 1, 1);
  }

  @Override
  public void paint(Graphics g) {
    g.setColor(buttonBorder);
    // Outline covers pixels 1 through width minus 2 in each direction, e.g. 1 to 108 for width
    // 110.
    g.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
  }

  // ToolbarItem Stuff
  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getText() {
    return title;
  }

  @Override
  public boolean isHighlighted() {
    // Always reports highlighted, whatever the mouse state.
    return true;
  }

  @Override
  public boolean isAvailable() {
    return hovered;
  }

  @Override
  public void setAvailable(boolean isAvailable) {
    hovered = isAvailable;
  }

  @Override
  public void setTooltip(String strToolTip) {
    // ignored
  }

  @Override
  public void setLabel(String strText) {
    // ignore, no text label
  }

  @Override
  public boolean isItemEnabled() {
    return enabled;
  }

  @Override
  public Level getType() {
    return Level.two;
  }

  @Override
  public int getWidth2() {
    return PANEL_WIDTH;
  }
  // - end of Toolbar item interface

  protected void updateColours() {
    // The stored background is already brightened, and mouseEnter derives the hover colour from
    // this stored value.
    toolbarBackground = new ShadedColor(viewer.getToolbarColour()).brighter(0.95);
    buttonBorder = viewer.getToolbarButtonBorderColour();
    slider.setLineColor(buttonBorder);
    slider.setThumbColor(buttonBorder);
    zoomOutButton.setColor(buttonBorder);
    zoomInButton.setColor(buttonBorder);
    setBackground(toolbarBackground);
  }

  protected void setZoomValue(float fZoom) {
    slider.setZoomLevel(fZoom);
  }

  protected boolean isSliderActive() {
    return slider.isDragging();
  }

  private String padRight(String strText, int maxLength) {
    String strRet = strText;
    // Appends two spaces per step from the text length up to maxLength inclusive, e.g. length 3
    // with maxLength 4 adds four spaces; text longer than maxLength gets none.
    for (int i = strText.length(); i <= maxLength; i++) {
      strRet = strRet + "  ";
    }
    return strRet;
  }

  // Shows the current zoom as a readable percent in the tooltip
  private void updateTooltip() {
    float fPercent = slider.getViewer().getZoom();
    // Rewrites the label text at once with the same rounded-up percent as mouseEnter, but without
    // padding.
    String strPercent = ZoomSlider.formatZoomLabel((int)Math.ceil(fPercent * 1000f / 10f));
    viewer.getToolTip().getLabel().setText(strPercent);
    viewer.getToolTip().getLabel().repaint();
  }
}
