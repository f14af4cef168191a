package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;
import com.IXVADOR.viewer.locale.LocaleStrings;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This class implements a slider for setting the viewer's zoom level.
 */
class ZoomSlider extends Canvas implements MouseListener, MouseMotionListener
{
  /**
   * indent at both sides of the zoom slider component's drawing area.
   */
  private static final int MIN_PAD = 3;

  /**
   * additional indent at the right side of the zoom slider component's drawing area.
   */
  private static final int ZERO_OFFSET = 0;

  /**
   * Minimum allowable zoom factor.
   */
  private final float minZoom;

  /**
   * Maximum allowable zoom factor.
   */
  private final float maxZoom;

  /**
   * Handle to the viewer that this panel controls the zoom on.
   */
  private final ChartComponent viewer;

  /**
   * Current (set) zoom factor.
   */
  private float zoom;

  /**
   * Current thumb position.
   */
  private int thumbX;

  /**
   * Extremes of the slider.
   */
  private int leftBound, rightBound;

  /**
   * Drag flag.
   */
  private boolean dragging = false;

  /**
   * Color of the slider widget.
   */
  private Color lineColor = Color.black;

  /**
   * Color of the slider thumb.
   */
  private Color thumbColor = Color.black;

  /**
   * The bounds of the slider thumb.
   */
  private Rectangle thumbBounds = null;

  /**
   * Do we want to display a tool tip?
   */
  private boolean showTooltip = false;


  /**
   * Constructor.
   *
   * @param minZoom          Minimum allowable zoom factor
   * @param maximumZoom      Maximum allowable zoom factor
   * @param size             Initial size of the slider
   * @param drawingComponent The component being controlled by this slider.
   */
  public ZoomSlider(final float minZoom, final float maximumZoom,
      final Dimension size, final ChartComponent drawingComponent)
  {
    viewer = drawingComponent;
    this.minZoom = minZoom;
    maxZoom = maximumZoom;
    // This runs before setSize, when the bounds are still zero. setSize reaches the overridden
    // setBounds, which places the thumb again from the real width.
    setZoomLevel(viewer.getZoom());
    setSize(size);
    // Key presses on the slider are forwarded to the viewer.
    addKeyListener(drawingComponent);
    addMouseListener(this);
    addMouseMotionListener(this);
  }


  /* (non-Javadoc)
   * @see java.awt.Component#paint(Graphics)
   */
  public void paint(final Graphics g)
  {
    try
    {
      int baseLineX;
      int baseLineY;

      baseLineX = getSize().width;
      baseLineY = getSize().height;

      g.setColor(lineColor);

      // Integer division happens before rounding, so a height of 21 gives 10.
      int yOffset = Math.round(baseLineY / 2);
      g.drawLine(0, yOffset, baseLineX, yOffset);
      g.drawLine(0, yOffset + 1, baseLineX, yOffset + 1);

      g.setColor(thumbColor);
      //holds the thumb box in a rectangle for zoom detecting
      thumbBounds = new Rectangle(thumbX - MIN_PAD, yOffset - 4, 7,
          yOffset + 4);
      // The box is 7 wide starting 3 left of thumbX, so it is centred on it. At height 20, it
      // covers y 6 to 20.
      g.fillRect(thumbX - MIN_PAD, yOffset - 4, 7, yOffset + 4);
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'Slider.paint': " + re.getLocalizedMessage(),
          re);
    }
  }

  /* (non-Javadoc)
   * @see java.awt.Component#setBounds(int, int, int, int)
   */
  public void setBounds(final int x, final int y, final int width,
      final int height)
  {
    super.setBounds(x, y, width, height);
    leftBound = MIN_PAD;
    // The track runs from 3 to width minus 4. A width of 100 gives 3 to 96.
    rightBound = width - MIN_PAD - ZERO_OFFSET - 1;

    if (zoom != minZoom)
    {
      // Linear map of zoom onto the track. With min 0.1, max 4, zoom 1 and track 3 to 96: (0.9 /
      // 3.9) × 93 ≈ 21, plus 3 gives 24.
      thumbX = (int) (Math.round(
          Math.abs(
              ((double) (zoom - minZoom)) / (maxZoom - minZoom)) * (rightBound - leftBound))
          + leftBound);
    }
    else
    {
      thumbX = leftBound;
    }
  }

  /**
   * Takes user input from a mouse click and moves the slider thumb and zooms
   * the chart.
   *
   * @param evt MouseEvent
   */
  public void mousePressed(final MouseEvent evt)
  {
    try
    {
      int x = evt.getX();
      int y = evt.getY();
      // Set before the hit test, so a double-click on the thumb also leaves dragging true until
      // release.
      dragging = true;

      //if the mouse position was in the thumb area
      if ((thumbBounds != null) && (x > thumbBounds.x)
          && (x < (thumbBounds.x + thumbBounds.width))
          && (y > thumbBounds.y) && (y < (thumbBounds.y + thumbBounds.height))
          && (evt.getClickCount() > 1))
      {
        // A double-click inside the thumb zooms the chart to 1. It returns before updateViewport,
        // so this slider's zoom field is unchanged.
        viewer.getChartPanel().zoomAnimated(1, true, true);

        return;
      }

      if ((x < thumbX) || (x > thumbX))
      {
        setThumbPosition(x);
      }
      else
      {
        if (x < thumbX)
        {
          setZoomLevel(zoom - 1);
        }
        else if (x > thumbX)
        {
          setZoomLevel(zoom + 1);
        }
      }

      updateViewport();
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'Slider.mousePressed': " + re.getLocalizedMessage(),
          re);
    }
  }

  /**
   * This method handles the mouse up event when the user lets go of the mouse
   * button. This interactive thumb is draggable.
   *
   * @param evt MouseEvent
   */
  public void mouseReleased(final MouseEvent evt)
  {
    try
    {
      dragging = false;
      // Reapplies the slider's zoom on release.
      updateViewport();
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'Slider.mouseUp': " + re.getLocalizedMessage(),
          re);
    }

    // Outside the try, so ZOOM_CHANGED is logged with the viewer's zoom even if the update failed.
    this.viewer.getEventManager().log(
        EventManager.EventType.ZOOM_CHANGED,
        String.valueOf(this.viewer.getZoom()));
  }

  /**
   * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
   */
  public void mouseClicked(final MouseEvent evt)
  {
    //need this method to reference against mouseEvent object in MouseListener
  }

  /**
   * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
   */
  public void mouseEntered(final MouseEvent evt)
  {
    //need this method to reference against mouseEvent object in MouseListener
  }

  /**
   * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
   */
  public void mouseExited(final MouseEvent evt)
  {
    //need this method to reference against mouseEvent object in MouseListener
  }

  /**
   * @param evt MouseEvent
   */
  public void mouseDragged(final MouseEvent evt)
  {
    try
    {
      int x = evt.getX();
      setThumbPosition(x);
      // Every drag event starts an animated zoom to the new level.
      updateViewport();
    }
    catch (RuntimeException re)
    {
      this.viewer.getEventManager().log(
          EventManager.EventType.ERROR,
          "Error running 'Slider.mouseDragged': " + re.getLocalizedMessage(),
          re);
    }
  }

  /**
   * @param evt MouseEvent
   */
  public void mouseMoved(final MouseEvent evt)
  {
    //need this method to reference against mouseEvent object in MouseMotionListener
    return;
  }

  /**
   * Set the zoom level, clamped to the allowed range, and move the thumb.
   *
   * @param level New level for the zoom amount
   */
  protected void setZoomLevel(final float level)
  {
    // Clamped to the range. With min 0.1 and max 4, a level of 5 becomes 4.
    zoom = level;

    //determine which of the following conditions fits the zoom level
    if (zoom < minZoom)
    {
      zoom = minZoom;
    }
    else if (zoom > maxZoom)
    {
      zoom = maxZoom;
    }

    // Exactly minZoom pins the thumb to the left bound. Otherwise the same mapping as setBounds is
    // used.
    if (zoom != minZoom)
    {
      thumbX = ((int) (Math.round(
          Math.abs(
              ((double) (zoom - minZoom)) / (maxZoom - minZoom)) * (rightBound - leftBound))
          + leftBound));
    }
    else
    {
      thumbX = leftBound;
    }

    updateTooltip();
    repaint();
  }

  /**
   * Set the line color for this slider.
   *
   * @param color Color
   */
  protected void setLineColor(final Color color)
  {
    lineColor = color;
  }

  /**
   * Set the thumb color for the slider.
   *
   * @param color Color
   */
  protected void setThumbColor(final Color color)
  {
    thumbColor = color;
  }

  /**
   * Are we dragging the thumb?
   *
   * @return true if the user is currently dragging the thumb.
   */
  protected boolean isDragging()
  {
    return dragging;
  }

  /**
   * Turn the ToolTip on or off.
   *
   * @param show whether or not to show the ToolTip.
   */
  protected void setShowTooltip(final boolean show)
  {
    showTooltip = show;
  }

  /**
   * Retrieve the ChartComponent that this ZoomSlider is acting upon.
   *
   * @return ChartComponent
   */
  protected ChartComponent getViewer()
  {
    return viewer;
  }

  /**
   * Instruct the viewer to change its zoom level.
   */
  private void updateViewport()
  {
    viewer.getChartPanel().zoomAnimated(zoom, true, true);
    viewer.setViewportModified(true);
  }

  /**
   * Set the zoom level of this slider by relative distance from origin instead
   * of by exact coordinates.
   *
   * @param relativeL Distance from origin
   */
  private void setThumbPosition(final int relativeL)
  {
    // The thumb is clamped to the track before the zoom is derived from it.
    thumbX = Math.min(Math.max(relativeL, leftBound), rightBound);

    double position;

    if (thumbX == leftBound)
    {
      position = 0;
    }
    else
    {
      // Track 3 to 96 with x = 50 gives 47 / 93 ≈ 0.505. With min 0.1 and max 4, the zoom is about
      // 2.07.
      position = (((double) thumbX - leftBound) / (rightBound - leftBound));
    }

    zoom = (float) ((position * (maxZoom - minZoom)) + minZoom);
    updateTooltip();

    repaint();
  }

  /**
   * Update the ToolTip with the current zoom level, if applicable.
   */
  private void updateTooltip()
  {
    if (showTooltip)
    {
      // Rounded up, so 0.333 shows as 34%.
      int percent = (int) Math.ceil(zoom * 100);
      viewer.getToolTip().getLabel().setText(formatZoomLabel(percent));
      viewer.getToolTip().getLabel().repaint();
    }
  }

  /**
   * format the message to present to the user.
   *
   * @param zoomLevel amount to show the chart is at
   * @return String
   */
  public static String formatZoomLabel(int zoomLevel)
  {
    // The translated "Zoom:" prefix plus the percentage, for example "Zoom: 34%".
    return LocaleStrings.translate("Zoom:") + " "
        + String.valueOf(zoomLevel) + '%';
  }
}
