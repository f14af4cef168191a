package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

import java.util.TimerTask;

/**
 * An internal class used to notify listeners regularly while moving.
 */
class NotifierTimerTask extends TimerTask {

  /** The chart to which the task belongs. */
  private final ChartUI mChart;
  
  /**
   * Creates an instance for a specific chart.
   * 
   * @param chart The chart to which the task belongs.
   */
  protected NotifierTimerTask(ChartUI chart) {
  
    mChart = chart;
  }
  
  /**
   * The task.
   */
  @Override
  public void run() {
    // Runs on the Timer's background thread, not the AWT event thread, so listeners are notified
    // from that thread.
    mChart.getChartPanel().getViewportChangeNotifier().notifyListeners();
  }  
}
