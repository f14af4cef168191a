/*
 * Toolbar button that paints an optional second image to the left of the inherited main image and
 * widens itself by that image's width. AWT image loading drives the sizing: setImage2 starts
 * loading, imageUpdate records the second image's width into imageWidth and its height into the
 * preferred height, and updateSize2 resizes once both are known. paint, getPreferredSize,
 * getMinimumSize and getWidth2 all add imageWidth to the inherited preferred width, so both images
 * share one background and border.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** Toolbar button that draws a second image to the left of its main image. */
class DoubleButton extends ToolbarButton {
  // Configuration parameters

  private Image image2 = null;
  /**
   * Second image width plus a 2 pixel margin; stays 0 until imageUpdate reports a width, so an
   * absent or unloaded second image adds no width.
   */
  private int imageWidth = 0;

  /** Protected constructor */
  protected DoubleButton(ChartComponent context, String name, String title, boolean isToggle, ButtonListener callback) {
    super(context, name, title, isToggle, false, callback);
  }

  /** Make this a three level toolbar button! */
  @Override
  public Level getType() {
    return Level.three;
  }

  /** Paints both images according to the button state */
  @Override
  public void paint(Graphics g) {
    try {
      ShadedColor thisBg = new ShadedColor(getContext().getToolbarColour());
      // The states shift both images differently: states 0 and 2 draw at offset 2 and state 1 at
      // offset 1, while states 1 and 2 also fill a brighter background and outline it with the
      // border colour.
      switch (getState()) {
        case 0: {
          g.setColor(thisBg);
          g.fillRect(0, 0, getPrefWidth()+imageWidth+1, getPrefHeight()+1);
          // draw image first!
          if (image2 != null) {
            g.drawImage(image2, 2, 2, thisBg, this);
          }
          g.drawImage(getImage(), imageWidth+2, 2, thisBg, this);
          break;
        }

        case 1: {
          ShadedColor hlBg = new ShadedColor(thisBg.brighter(0.95));
          g.setColor(hlBg);
          g.fillRect(0, 0, getPrefWidth()+imageWidth-1, getPrefHeight()-1);
          g.setColor(getContext().getToolbarButtonBorderColour());
          if (image2 != null) {
            g.drawImage(image2, 1, 1, hlBg, this);
          }
          g.drawImage(getImage(), imageWidth+1, 1, hlBg, this);
          g.drawRect(0, 0, getPrefWidth()+imageWidth-1, getPrefHeight()-1);
          break;
        }
        
        case 2: {
          ShadedColor hlBg = new ShadedColor(thisBg.brighter(0.95));
          g.setColor(hlBg);
          g.fillRect(0, 0, getPrefWidth()+imageWidth-1, getPrefHeight()-1);
          g.setColor(getContext().getToolbarButtonBorderColour());
          if (image2 != null) {
            g.drawImage(image2, 2, 2, hlBg, this);
          }
          g.drawImage(getImage(), imageWidth+2, 2, hlBg, this);
          g.drawRect(0, 0, getPrefWidth()+imageWidth-1, getPrefHeight()-1);
          break;
        }  
     }
    } catch (final RuntimeException re) {
      getContext().getEventManager().log(EventManager.EventType.ERROR, "Error running 'GDoubleButton.paint': " + re.getLocalizedMessage(), re);
    }
  }

  /** Override to resize to fit image correctly */
  @Override
  public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    try {
      // Only notifications for the second image are handled here; updates for the main image go
      // straight to the superclass call below.
      if (img == image2) {
        // Image information is available:
        if ((flags & HEIGHT) == HEIGHT) {
          setPrefHeight(h + 2);
        }
        if ((flags & WIDTH) == WIDTH) {
          if (img == image2) {
            imageWidth = w + 2;
          } else {
            this.setPrefWidth(w + 2);
          }
        }

        // WIDTH and HEIGHT are separate bits, so the sum tests that both arrived in this call;
        // e.g. a 16x16 image gives imageWidth 18 and preferred height 18.
        if ((flags & (WIDTH + HEIGHT)) == (WIDTH + HEIGHT)) {
          updateSize2();
        }
      }
    } catch (final RuntimeException re) {
      getContext().getEventManager().log(EventManager.EventType.ERROR, "Error running 'GDoubleButton.imageUpdate': " + re.getLocalizedMessage(), re);
    }
    return super.imageUpdate(img, flags, x, y, w, h);
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(getPrefWidth() + imageWidth, getPrefHeight());
  }

  @Override
  public Dimension getMinimumSize() {
    return new Dimension(getPrefWidth() + imageWidth, getPrefHeight());
  }

  @Override
  public int getWidth2() {
    return getPrefWidth() + imageWidth;
  }

  protected void setImage2(Image image) {
    if (image != null) {
      image2 = image;
      prepareImage(image2, this);
    }
  }

  private void updateSize2() {
    // Resizing waits until all three sizes are positive; validating the parent afterwards lets its
    // layout pick up the wider button.
    if ((getPrefWidth() > 0) && (imageWidth > 0) && (getPrefHeight() > 0) ) {
      setSize(getPrefWidth() + imageWidth, getPrefHeight());
      repaint();

      if (getParent() != null) {
        getParent().validate();
      }
    }
  }
}
