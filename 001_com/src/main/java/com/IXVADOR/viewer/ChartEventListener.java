/*
 * Turns every change notification into a DOCUMENT_CHANGED event on the context's event manager.
 * The change source and the changed object passed in are ignored.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

/** Reports document changes to the event manager. */
public class ChartEventListener implements CommandHandler {
  private final ChartComponent context;

  protected ChartEventListener(ChartComponent context) {
    this.context = context;
  }

  public void handle(ChangeSupport changeSupport, Object object) {
    context.getEventManager().log(EventManager.EventType.DOCUMENT_CHANGED);
  }
}
