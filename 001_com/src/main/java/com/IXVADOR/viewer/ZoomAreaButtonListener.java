/*
 * Toolbar click handler that, only while the chart panel is not editable, marks the button toggled
 * and starts a zoom-area interaction. In an editable panel the click does nothing, and runtime
 * failures are logged as ERROR events.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/** Listener for the zoom-area toolbar button. */
class ZoomAreaButtonListener implements ButtonListener {
  private final ChartComponent context;

  protected ZoomAreaButtonListener(ChartComponent context) {
    this.context = context;
  }

  public void buttonClicked(ToolbarButton button) {
    try {
      if (!context.getChartPanel().isEditable()) {
        button.setToggled(true);
        context.getChartPanel().startZoomArea();
      }
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'ZoomAreaButtonListener.buttonClicked': " + e.getLocalizedMessage(), e);
    }
  }
}
