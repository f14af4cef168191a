/*
 * Wraps one AWT component in a hidden panel with no layout manager, shown at a point within its
 * parent and hidden again. showPopup needs the panel already added to a parent, sizes it to the
 * child plus insets, and shifts the caller's Point in place so the panel fits.
 */
package com.IXVADOR.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;

/** Generic class for container for popups.
 */
public class Popup< TChild extends Component > extends Panel {

    private final TChild mChild;

    public Popup( TChild child ) {
        mChild = child;
        setVisible(false);
        setLayout(null);
        add(mChild);
    }

    protected TChild getChild() {
        return mChild;
    }

    protected void showPopup(Point position) {

      Dimension dSize = getChild().getSize();

      dSize.width += getInsets().left + getInsets().right;
      dSize.height += getInsets().top + getInsets().bottom;
      Dimension dParentSize = getParent().getSize();

      // Example: parent 300 wide, panel 120, x 250: 370 exceeds 300, so x becomes 180.
      if (position.x + dSize.width > dParentSize.width) {
        position.x = dParentSize.width - dSize.width;
      }
      if (position.y + dSize.height > dParentSize.height) {
        position.y = dParentSize.height - dSize.height;
      }
      getChild().setLocation(getInsets().left, getInsets().top);
      setBounds(position.x, position.y, dSize.width, dSize.height);
      setVisible(true);
    }

    protected void hidePopup() {
      setVisible(false);
    }
}
