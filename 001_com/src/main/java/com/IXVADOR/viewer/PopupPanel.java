package com.IXVADOR.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class implements a popup panel.
 */
public class PopupPanel extends PopupPanel2
{
  /**
   * Minimum allowable width of this popup window.
   */
  private static final int MIN_WIDTH = 110;

  /**
   * Holds the active item, if any.
   */
  private ToolbarButton activeItem;


  /**
   * Constructor.
   */
  public PopupPanel()
  {
    // Left-aligned flow layout using the toolbar's spacing for both gaps.
    super(new Panel(new FlowLayout(FlowLayout.LEFT,
        ToolbarPanel.getSpacing(), ToolbarPanel.getSpacing())));
  }


  /**
   * Return the insets of the popup.
   *
   * @return Insets The size of this popup panel's borders.
   */
  public Insets getInsets()
  {
    return new Insets(1, 1, ToolbarPanel.getSpacing(),
        ToolbarPanel.getSpacing());
  }

  /**
   * Show this popup at the given location with the given items.
   *
   * @param loc    Point to show this window at.
   * @param button ToolbarButton that caused this window to be shown.
   * @param items  ToolbarButton(s) to be added to this window.
   */
  public void showAt(final Point loc, final ToolbarButton button,
      final Vector items)
  {
    ((Panel) getContent()).removeAll();

    // The previous button is untoggled, so only one button shows as active.
    if ((activeItem != null) && (activeItem != button))
    {
      activeItem.setToggled(false);
    }

    activeItem = button;
    activeItem.setToggled(true);
    // Level.one items at either end are skipped and the rest are added last-first. Five items with
    // both ends Level.one add indices 3, 2, 1. An empty list throws.
    int start = items.size() - 1;
    int end = 0;

    // toolbar item corresponded to top-level item
    if (((ToolbarItem) items.get(start)).getType() == Level.one)
    {
      start--;
    }

    // toolbar item corresponded to top-level
    if (((ToolbarItem) items.get(end)).getType() == Level.one)
    {
      end++;
    }

    // Add items. Items are added in reverse order
    // index. this will start at the highest index
    // number
    for (int i = start; i >= end; i--)
    {
      ((Panel) getContent()).add((Component) items.get(i));
    }

    // Room runs from loc to the parent's bottom-right corner, with a width of at least 110. Parent
    // width 400 at x 350 gives 50, which is raised to 110.
    Dimension bf = getParent().getSize();
    bf.height -= loc.y;
    bf.width -= loc.x;

    if (bf.width < MIN_WIDTH)
    {
      bf.width = MIN_WIDTH;
    }

    ((Panel) getContent()).setSize(bf);
    ((Panel) getContent()).validate();

    // Children are first laid out in the wide area, then the panel shrinks to fit them. The union
    // starts at 0,0, so the size spans from the origin to the farthest child corner.
    Rectangle bounds = new Rectangle();

    Component[] comps = ((Panel) getContent()).getComponents();

    for (Component comp : comps)
    {
      bounds.add(comp.getBounds());
    }

    ((Panel) getContent()).setSize(bounds.getSize());
    super.showAt(loc);
  }

  /**
   * Hide the popup and release the active item.
   */
  public void hide()
  {
    if (activeItem != null)
    {
      // Releases the button so the next showAt does not untoggle a stale one.
      activeItem.setToggled(false);
      activeItem = null;
    }

    ((Panel) getContent()).removeAll();
    super.hide();
  }

  /**
   * Paint the popup.
   *
   * @param g The specified Graphics obect.
   */
  public void paint(final Graphics g)
  {
    super.paint(g);
    g.setColor(getForeground());
    // The 1-pixel border is drawn one pixel in from the edge so it stays inside the bounds.
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
