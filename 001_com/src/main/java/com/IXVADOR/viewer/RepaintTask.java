package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

import java.util.TimerTask;

/** {@link TimerTask} that redraws the chart panel when it runs. */
class RepaintTask extends TimerTask {
  private final ChartViewApi chart;

  protected RepaintTask(ChartViewApi chart) {
    super();
    this.chart = chart;
  }

  /** Perform the repaint. */
  @Override
  public void run() {
	  // This runs on the scheduling Timer's thread, not the AWT event thread.
	  this.chart.getChartPanel().getDrawArea().redraw();
  }

}
