package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

/**
 * A listener which is used to print the chart.
 */
class PrintButtonListener implements ButtonListener {

  /** The chart to which the button belongs. */
  private final IChart mChart;
  
  /** Whether to scale the chart to print on a single page. */
  private final boolean mSinglePage;
  
  /**
   * Constructs an instance, given the chart as well as whether to
   * print on a single page.
   * 
   * @param chart The chart to which the button belongs.
   * @param singlePage Whether to scale the chart to print on a single page.
   */
  protected PrintButtonListener(IChart chart, boolean singlePage) {
  
    mChart = chart;
    // When true, the chart is scaled to fit on one page.
    mSinglePage = singlePage;
  }
  
  /**
   * A button was clicked.
   * 
   * @param button The button which was clicked.
   */
  public void buttonClicked(GButton button) {

    // The button is released before printing starts, so it is not left looking pressed.
    button.setPressedIn(false);
    mChart.print(mSinglePage);
  }
}
