package com.IXVADOR.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;

/* Lightweight popup container holding a single component */
public class PopupPanel2 extends Panel {

  private final Component content;

  public PopupPanel2(Component content) {
    super();
    this.content = content;
    this.setVisible(false);
    // With no layout manager, showAt places the content and sets this panel's bounds itself.
    this.setLayout(null);
    this.add(this.content);
  }

  /** Returns readonly reference to containing content */
  protected Component getContent() {
    return content;
  }

  /** Shows the popup at the location, kept inside the parent's bounds */
  protected void showAt(Point pLocation) {
    // The caller's Point is adjusted directly when clamping, so it changes too.
    Point location = pLocation;
    // Add insets
    Dimension dim = this.getContent().getSize();
    dim.width += this.getInsets().left + this.getInsets().right;
    dim.height += this.getInsets().top + this.getInsets().bottom;

    Dimension dimParent = this.getParent().getSize();
    // Clamped to the parent's right and bottom edges; parent width 200, content 50 plus insets 2
    // and x 180 give x 148, and content wider than the parent gives a negative x.
    if ((location.x + dim.width) > dimParent.width) {
      location.x = dimParent.width - dim.width;
    }
    if ((location.y + dim.height) > dimParent.height) {
      location.y = dimParent.height - dim.height;
    }

    this.getContent().setLocation(this.getInsets().left, this.getInsets().top);    
    this.setBounds(location.x, location.y, dim.width, dim.height);
    this.setVisible(true);
  }

  /** Make PopupContainer invisible */
  protected void hidePopup() {
    this.setVisible(false);
  }
}
