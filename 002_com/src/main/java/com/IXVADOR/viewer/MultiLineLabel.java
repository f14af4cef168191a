package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This 'class is used for multi-line 'Label'.
 *
 */
class MultiLineLabel extends Canvas {

  private final IChart mChart;
  private final int mMarginWidth; // Width margin
  private final int mMarginHeight; // Height margin

  private ExtendedVector mLines = new ExtendedVector(); // Broken Lines
  private int mNumLines; // Number of lines
  private int mLineHeight; // Height of a line
  private int mLineAscent; // Ascent of a line
  private int mMaxWidth; // Max line width

  protected MultiLineLabel(IChart chart, String strLabel, int iMarginWidth, int iMarginHeight) {

    mChart = chart;

    // The font must be set before newLabel so that measure has metrics to read.
    setFont(new Font("SansSerif", Font.PLAIN, 11));

    // Calculate separate strings.
    newLabel(strLabel);

    // Save margins.
    mMarginWidth = iMarginWidth;
    mMarginHeight = iMarginHeight;
  }

  /**
   * Sets the foreground color to the specified color, and repaints the component.
   */
  public void setForeground(Color clrForeColor) {

    super.setForeground(clrForeColor);
    repaint();
  }

  /**
   * Is called when the object is placed on a graphical environment.
   */
  public void addNotify() {
    
    try {
      super.addNotify();
      // Measuring again once a peer exists fills in sizes the constructor may have skipped.
      measure();
    } catch (RuntimeException re) {
      mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'MultiLineLabel.addNotify': " + re.getLocalizedMessage(), re);
    }
  }

  /**
   * Returns the preferred dimensions for this component.
   */
  public Dimension getPreferredSize() {

    // Margins are added on both sides; for example, three 14-pixel lines, 80 wide, with margins of
    // 5 give 90x52.
    return new Dimension(
      mMaxWidth + 2 * mMarginWidth,
      mNumLines * mLineHeight + 2 * mMarginHeight);
  }

  /**
   * Returns the minimum dimensions for this component.
   */
  public Dimension getMinimumSize() {

    return new Dimension(mMaxWidth, mNumLines * mLineHeight);
  }

  /**
   * Re-paint the component.
   */
  public void paint(Graphics g) {
    
    try {
      Dimension d = getSize();
      // Lines are centered vertically. For example, a height of 50, two 15-pixel lines and an
      // ascent of 12 put the first baseline at 22.
      int y = mLineAscent + (d.height - mNumLines * mLineHeight) / 2;

      for(int i = 0; i < mNumLines; i++, y += mLineHeight)
        g.drawString((String) mLines.elementAt(i), mMarginWidth, y);
    } catch (RuntimeException re) {
      mChart.getEventManager().raiseException(EventManager.Event.ERROR, "Error running 'MultiLineLabel.paint': " + re.getLocalizedMessage(), re);
    }
  }

  protected void setLabel(String strLabel) {

    newLabel(strLabel);
    repaint();
  }

  private void newLabel(String strLabel) {

    // Lines are separated by a literal "\n" sequence
    String[] split = strLabel.split("\\\\n");
    // An empty label still gives one empty line, and trailing empty lines are dropped by split.
    mNumLines = split.length;

    // Re-create vector for usability
    mLines = new ExtendedVector();

    for (int i = 0; i < split.length; i++) {
      mLines.add(split[i]);
    }

    measure();
  }

  private void measure() {

    int lineWidth = 0;
    FontMetrics fm;
    Font currentFont = getFont();
    // Without a font or metrics, the sizes keep their previous values, which are 0 on first use.
    if (currentFont == null) {
      return;
    }

    fm = getFontMetrics(currentFont);
    if (fm == null) {
      return;
    }

    mLineHeight = fm.getHeight();
    mLineAscent = fm.getAscent();
    mMaxWidth = 0;

    for(int i = 0; i < mNumLines; i++) {
      lineWidth = fm.stringWidth((String) mLines.elementAt(i));
      if(lineWidth > mMaxWidth) {
        mMaxWidth = lineWidth;
      }
    }

  }

}
