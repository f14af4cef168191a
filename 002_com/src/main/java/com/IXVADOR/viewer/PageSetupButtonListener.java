package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

/**
 * A listener which is used to bring up the page setup dialog.
 */
class PageSetupButtonListener implements ButtonListener {

  /** The chart to which the button belongs. */
  private final IChart mChart;
  
  /**
   * Constructs an instance, given the chart to which the button belongs.
   * 
   * @param chart The chart to which the button belongs.
   */
  protected PageSetupButtonListener(IChart chart) {
  
    mChart = chart;
  }
  
  /**
   * A button was clicked.
   * 
   * @param button The button which was clicked.
   */
  public void buttonClicked(GButton button) {
    
    // The button is released before the dialog opens, so it is not left looking pressed.
    button.setPressedIn(false);
    mChart.pageSetup();
  }
}
