/*
 * Draws a toolbar button from an image on the context's toolbar colour and tracks the pointer in a
 * small state value: 0 when idle, 1 while hovered or after a click, 2 while pressed or toggled. It
 * listens to its own mouse events. A left-button release inside its bounds calls the click
 * listener, collapses the toolbar overflow unless that listener is the overflow listener, and
 * hides the tooltip. Its preferred size follows the image, set from image observer callbacks as
 * the width and height plus 2. Failures in event and paint handlers are logged to the event
 * manager instead of thrown.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

/** Image button shown on the chart toolbar. */
class ToolbarButton extends Canvas implements MouseListener, ToolbarItem {
  /**
   * Light yellow background handed to the tooltip.
   */
  private   static final Color tooltipColour = new Color(255, 255, 225);
  
  private   ChartComponent context;
  private   final String command;
  private   final String name;
  private   final boolean enabled;

  private   boolean active = false;
  private   boolean pressed = false;

  /**
   * 0 paints the plain button. 1 paints a lighter fill with the image at (1,1) and a border. 2
   * paints the same fill and border with the image at (2,2), so it looks pushed in.
   */
  private   short state = 0;
  private   int prefWidth = 0;
  private   int prefHeight = 0;

  /**
   * Listeners are stored as both key and value, so adding the same one twice keeps a single entry.
   */
  private   Hashtable actionListeners = new Hashtable(1);

  private   Image image;
  private   String tooltipText;
  private   ButtonListener clickListener;
  private   boolean toggled;

  /**
   * Registers itself for mouse events and the context for key events. The image comes later
   * through setLabel or setImage, so the size stays 0 by 0 until then.
   */
  protected ToolbarButton(ChartComponent context, String name, String command, boolean isEnabled, boolean isToggled, ButtonListener clickListener) {
    super();
    this.context = context;

    addMouseListener(this);
    addKeyListener(context);

    this.name = name;
    this.command = command;
    this.enabled = isEnabled;
    this.clickListener = clickListener;
    this.toggled = isToggled;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Backed by the pressed field, which only setAvailable changes.
   */
  public boolean isAvailable() {
	  return pressed;
  }

  public void setAvailable(boolean available) {
	  this.pressed = available;
  }

  public void setTooltip(String tooltip) {
	  if (tooltip != null) setTooltipText(tooltip);
  }

  /**
   * The label is used as an image name, and a loaded image is scaled to 24 by 24. A null label or
   * an image that fails to load leaves the current image in place.
   */
  public void setLabel(String label) {
    if (label != null) {
      Image image = VlxLoader.loadImage(label, this.context);
      if (image != null) setImage(image.getScaledInstance(24, 24, Image.SCALE_SMOOTH));
    }
  }

  public String getText() {
    return command;
  }

  public boolean isItemEnabled() {
    return this.enabled;
  }

  @Override
  public void paint(Graphics g) {
    try {
      int width  = getWidth();
      int height = getHeight();
  
      ShadedColor colour = new ShadedColor(context.getToolbarColour());
      // A state other than 0, 1 or 2 paints nothing in this switch.
      switch (this.state) {
        case 0 : {
          g.setColor(colour);
          g.fillRect(0, 0, width, height);
          g.drawImage(this.image, 2, 2, colour, this);
          break;
        }
        case 1 : {
          colour = new ShadedColor(colour.brighter(0.95));
          g.setColor(colour);
          g.fillRect(0, 0, width - 1, height - 1);
  
          g.setColor(context.getToolbarButtonBorderColour());
          g.drawImage(this.image, 1, 1, colour, this);
          g.drawRect(0, 0, width - 1, height - 1);
  
          break;
        }
        case 2 : {
          colour = new ShadedColor(colour.brighter(0.95));
          g.setColor(colour);
          g.fillRect(0, 0, width - 1, height - 1);
  
          g.setColor(context.getToolbarButtonBorderColour());
          g.drawImage(this.image, 2, 2, colour, this);
          g.drawRect(0, 0, width - 1, height - 1);
  
          break;
        }
      }

      // A toggled button is painted again over the state drawing, with a fill one step lighter
      // than the colour chosen above and a border. State is forced to 2, so getState reports it as
      // pressed.
      if (this.toggled) {
        ShadedColor iColor = new ShadedColor(colour.brighter(0.95));
        g.setColor(iColor);
        g.fillRect(0, 0, width, height);

        g.setColor(context.getToolbarButtonBorderColour());
        g.drawImage(this.image, 1, 1, iColor, this);
        g.drawRect(0, 0, width - 1, height - 1);

        this.state = 2;
      }
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.paint': " + e.getLocalizedMessage(), e);
    }
  }

  @Override
  public boolean imageUpdate(Image img, int infoFlags, int x, int y, int width, int height) {
    try {
      // Updates for any other image return false, which tells the toolkit to stop reporting on it.
      if (img != this.image) return false;
  
      // Bit 2 (ImageObserver.HEIGHT) and bit 1 (WIDTH) carry the known dimensions, and each adds 2
      // pixels, so a 24 by 24 image gives 26 by 26. The resize runs only when one call carries
      // both bits.
      if ((infoFlags & 2) == 2)
        this.prefHeight = (height + 2);
      if ((infoFlags & 1) == 1)
        this.prefWidth = (width + 2);
      if ((infoFlags & 0x3) == 3)
        updateSize();
  
      return super.imageUpdate(img, infoFlags, x, y, width, height);
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.imageUpdate': " + e.getLocalizedMessage(), e);
    }
    return false;
  }

  public void mouseClicked(MouseEvent mouseevent) {
  }

  /**
   * Ignored while the context is waiting. BUTTON1_MASK is 16, so only a left-button press sets
   * state 2.
   */
  public void mousePressed(MouseEvent event) {
    try {
      if (isContextWaiting()) return;
  
      int flags = event.getModifiers();
      if ((flags & InputEvent.BUTTON1_MASK) == 16) {
        this.state = 2;
        repaint();
      }
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.mousePressed': " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * A release counts as a click only for the left button, inside the bounds and while the context
   * is not waiting, so dragging off the button cancels it. State 1 is set before the listener
   * runs, so a listener that calls setToggled leaves state 0.
   */
  public void mouseReleased(MouseEvent event) {
    try {
      if (!isContextWaiting()) {
        if (contains(event.getPoint()) && (event.getModifiers() & InputEvent.BUTTON1_MASK) == 16) {
          this.state = 1;
          clickListener.buttonClicked(this);
  
          // A click on the overflow button leaves the overflow as its own listener set it.
          if (!(clickListener instanceof ToolbarOverflowButtonListener)) {
            context.getToolbarOverflow().collapse();
          }
          context.getToolTip().hideTip();
          repaint();
        }
      }
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.mouseReleased': " + e.getLocalizedMessage(), e);
    }
  }

  public void mouseEntered(MouseEvent mouseevent) {
    try {
      this.state = 1;
      repaint();
  
      if (this.tooltipText != null) {
        Point location;
        // Inside a PopupPanel, the tip's x adds the popup's x and the tip sits one pixel below the
        // button. Otherwise it uses the button's x and y 0.
        if (getParent().getParent() instanceof PopupPanel) {
          PopupPanel popup = (PopupPanel) getParent().getParent();
          location = new Point(popup.getLocation().x + getLocation().x, getLocation().y + getSize().height + 1);
        } else
          location = new Point(getLocation().x, 0);
        context.getToolTip().showTip(this.tooltipText, location, tooltipColour, 500);
      }
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.mouseEntered': " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * Leaving always returns to state 0 and hides any tip.
   */
  public void mouseExited(MouseEvent mouseevent) {
    try {
      this.state = 0;
      repaint();
      context.getToolTip().hideTip();
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'GButton.mouseExited': " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * Preferred and minimum size are the same, 0 by 0 until the image dimensions arrive.
   */
  @Override
  public Dimension getPreferredSize() {
    return new Dimension(this.prefWidth, this.prefHeight);
  }

  @Override
  public Dimension getMinimumSize() {
    return new Dimension(this.prefWidth, this.prefHeight);
  }

  public boolean isHighlighted() {
    return true;
  }

  public ItemLevel getType() {
    return ItemLevel.zero;
  }

  public int getItemWidth() {
    return this.prefWidth;
  }

  /**
   * Synchronized so adds and removes from different threads do not interleave on the table.
   */
  public synchronized void addActionListener(ActionListener l) {
    this.actionListeners.put(l, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    this.actionListeners.remove(l);
  }

  /**
   * After this the context is null, and every event handler and paint reach the context. The
   * button must not receive events or be painted again.
   */
  protected void dispose() {
    this.context = null;
    this.clickListener = null;
    this.actionListeners = null;
    this.image = null;
    removeAllListeners();
  }

  /**
   * Resets state to 0 and repaints. Only untoggling hides the tooltip.
   */
  protected void setToggled(boolean value) {
    this.toggled = value;
    this.state = 0;
    if (!value) {
      context.getToolTip().hideTip();
    }
    repaint();
  }

  protected void setTooltipText(String tooltip) {
	  this.tooltipText = tooltip;
  }

  protected String getTooltipText() {
	  return this.tooltipText;
  }

  /**
   * A null image is ignored. When prepareImage reports the image is already loaded, imageUpdate is
   * called directly with ALLBITS (32) plus WIDTH and HEIGHT, so the size is set at once instead of
   * waiting for callbacks.
   */
  protected void setImage(Image image)	{
    if (image != null) {
      this.image = image;
      if (prepareImage(this.image, this)) {
        int allbits = 32;
        allbits |= 1;
        allbits |= 2;
        imageUpdate(this.image, allbits, 0, 0, this.image.getWidth(this), this.image.getHeight(this));
      }
    }
  }

  protected Image getImage() {
    return this.image;
  }

  protected ChartComponent getContext() {
    return context;
  }

  protected void setActive(boolean value) {
    this.active = value;
  }

  protected boolean isActive() {
    return this.active;
  }

  protected short getState() {
    return this.state;
  }

  protected void setPrefWidth(int value) {
    this.prefWidth = value;
  }

  protected int getPrefWidth() {
    return this.prefWidth;
  }

  protected void setPrefHeight(int value) {
    this.prefHeight = value;
  }

  protected int getPrefHeight() {
    return this.prefHeight;
  }

  /**
   * While the context waits, presses and releases are ignored but hovering still changes state.
   */
  private boolean isContextWaiting() {
    return context.isMblnWaiting();
  }

  /**
   * Goes through each AWT listener kind in turn and removes every registered instance, including
   * the mouse listener this button added for itself.
   */
  private void removeAllListeners() {
    ComponentListener[] componentListeners = getComponentListeners();
    for (int i = 0; i < componentListeners.length; ++i) {
      removeComponentListener(componentListeners[i]);
    }

    FocusListener[] focusListeners = getFocusListeners();
    for (int i = 0; i < focusListeners.length; ++i) {
      removeFocusListener(focusListeners[i]);
    }

    HierarchyListener[] hierarchyListeners = getHierarchyListeners();
    for (int i = 0; i < hierarchyListeners.length; ++i) {
      removeHierarchyListener(hierarchyListeners[i]);
    }

    HierarchyBoundsListener[] hierarchyBoundsListeners = getHierarchyBoundsListeners();
    for (int i = 0; i < hierarchyBoundsListeners.length; ++i) {
      removeHierarchyBoundsListener(hierarchyBoundsListeners[i]);
    }

    KeyListener[] keyListeners = getKeyListeners();
    for (int i = 0; i < keyListeners.length; ++i) {
      removeKeyListener(keyListeners[i]);
    }

    MouseListener[] mouseListeners = getMouseListeners();
    for (int i = 0; i < mouseListeners.length; ++i) {
      removeMouseListener(mouseListeners[i]);
    }

    MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
    for (int i = 0; i < mouseMotionListeners.length; ++i) {
      removeMouseMotionListener(mouseMotionListeners[i]);
    }

    MouseWheelListener[] mouseWheelListeners = getMouseWheelListeners();
    for (int i = 0; i < mouseWheelListeners.length; ++i) {
      removeMouseWheelListener(mouseWheelListeners[i]);
    }

    InputMethodListener[] inputMethodListeners = getInputMethodListeners();
    for (int i = 0; i < inputMethodListeners.length; ++i) {
      removeInputMethodListener(inputMethodListeners[i]);
    }

    PropertyChangeListener[] propertyChangeListeners = getPropertyChangeListeners();
    for (int i = 0; i < propertyChangeListeners.length; ++i) {
      removePropertyChangeListener(propertyChangeListeners[i]);
    }
  }

  /**
   * Resizes only when both dimensions are positive, then revalidates the parent so the toolbar
   * layout picks up the new size.
   */
  private void updateSize() {
    if ((this.prefWidth > 0) && (this.prefHeight > 0)) {
      setSize(this.prefWidth, this.prefHeight);
      repaint();
      if (getParent() != null) getParent().validate();
    }
  }

}
