/*
 * Stacks the given popups over a chart holder panel with no layout manager, keeping the holder
 * sized to the whole layer on each layout pass; runtime errors during layout are reported through
 * the event manager instead of propagating.
 */
package com.IXVADOR.viewer;

import java.awt.Panel;

/** Container for tooltips (popups).
 */
public class PopupLayer extends Panel {

  private final Panel mChartHolder;
  private final IEventManager mEventManager;
  
  protected PopupLayer(Panel pChartHolder,
                       Popup[] popups,
                       final IEventManager eventManager) {

    mChartHolder = pChartHolder;
    mEventManager = eventManager;
    // Popups are added before the holder so they get lower indexes, which AWT paints on top of the
    // holder.
    for ( Popup popup : popups ) {
        add(popup);
    }
    add(mChartHolder);
    setLayout(null);
    mChartHolder.setBounds(0, 0, getSize().width, getSize().height);
  }

  @Override
  public void doLayout() {

    try {
      mChartHolder.setSize(getSize());
      super.doLayout();
    }
    catch (RuntimeException re) {

      mEventManager.raiseException(EventManager.Event.ERROR, 
                                   "Error running 'ToolTipLayer.doLayout': "
                                   + re.getLocalizedMessage(), re);
    }
  }  
}
