/*
 * Handles a button click by asking the chart UI to select everything, and reports any runtime
 * failure through the event manager as an ERROR event.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartUI;

class SelectAllButtonListener implements ButtonListener {
    private final ChartUI mChart;
    private final IEventManager mEventManager;

    protected SelectAllButtonListener(ChartUI chart, IEventManager eventManager) {
        mChart = chart;
        mEventManager = eventManager;
    }

    @Override
    public void buttonClicked(GButton b) {
        // Catching here stops a failure in the chart from leaving the click handler.
        try {
            mChart.SelectAll();
        } catch (RuntimeException re) {
            mEventManager.raiseException(EventManager.Event.ERROR,
                    "Error running 'SelectAllButtonListener.buttonClick': " + re.getLocalizedMessage(), re);
        }
    }
}
