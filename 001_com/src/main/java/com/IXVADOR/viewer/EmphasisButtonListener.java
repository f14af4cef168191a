/*
 * Toolbar click handler that flips the context's emphasis flag and shows the new state on the
 * clicked button. Runtime failures are logged as ERROR events rather than thrown.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

class EmphasisButtonListener implements ButtonListener {
  private final ChartComponent context;

  protected EmphasisButtonListener(ChartComponent context) {
    this.context = context;
  }

  public void buttonClicked(ToolbarButton button) {
    try {
      // The button is updated before the flag, so both calls read the same old value.
      button.setToggled(!context.getEmphasisOn());
      context.setEmphasisOn(!context.getEmphasisOn());
    } catch (RuntimeException e) {
      context.getEventManager().log(EventManager.EventType.ERROR, "Error running 'EmphasisButtonListener.buttonClicked': " + e.getLocalizedMessage(), e);
    }
  }
}
