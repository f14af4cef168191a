package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

// Toolbar button callback that opens the page setup
class PageSetupAction implements ButtonListener {
  private final ChartComponent viewer;
  protected PageSetupAction(ChartComponent viewer) {
    this.viewer = viewer;
  }
  @Override
  public void buttonClicked(ToolbarButton button) {
    // Clears the toggle first so the button does not stay pressed while the page setup runs.
    button.setToggled(false);
    viewer.pageSetup();
  }
}
