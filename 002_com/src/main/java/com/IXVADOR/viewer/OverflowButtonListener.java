package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

import java.awt.Point;
import java.util.Vector;

/**
 * A listener which is used to open or close the popup of the overflow button.
 */
class OverflowButtonListener implements ButtonListener {

  /** The chart to which the button belongs. */
  private final IChart mChart;
  
  /** The buttons contained within the popup. */
  private final Vector mOverflowButtons;
  
  /**
   * Constructs an instance, given the chart as well as the buttons 
   * displayed inside the overflow's container.
   * 
   * @param chart The chart to which the button belongs.
   * @param overflowButtons The buttons to display inside the popup.
   */
  protected OverflowButtonListener(IChart chart, Vector overflowButtons) {
  
    mChart = chart;
    // The vector is kept as given, so later changes by the caller show up the next time the popup
    // opens.
    mOverflowButtons = overflowButtons;
  }
  
  /**
   * A button was clicked.
   * 
   * @param button The button which was clicked.
   */
  public void buttonClicked(GButton button) {
    // Each click toggles the popup, so a second click on the button closes it.
    if ( mChart.getToolbarOverflow().isVisible() ) {
    
      mChart.getToolbarOverflow().hidePopup();
      
    } else {
    
      // The popup is aligned with the button's horizontal position.
      mChart.getToolbarOverflow().showPopup(new Point(button.getLocation().x, -1), 
                                            button, mOverflowButtons);
    }
  }
}
