/*
 * Counts nested busy operations for a chart view, so each increment must be matched by a
 * decrement. When a decrement brings the count to exactly zero, onIdle logs an event and has the
 * data model and the visualisation change notifier notify their listeners.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.api.ChartViewApi;

/**
 * Notifies listeners on zero.
 */

class BusyCounter
{
    private final ChartViewApi viewApi;
    private final EventLogger logger;
    private int count = 0;

    protected BusyCounter(ChartViewApi inViewApi, EventLogger inLogger)
    {
        viewApi = inViewApi;
        logger = inLogger;
    }

    /**
     * Increments the counter.
     */

    protected void increment()
    {
        count++;
    }

    /**
     * Decrements the counter.
     */

    protected void decrement()
    {
        count--;
        // Only the step to exactly zero triggers onIdle; a count going below zero does not.
        if (count == 0) {
            onIdle();
        }
    }

    /**
     * Notifies the chart's listeners once processing has completed.
     */

    protected void onIdle()
    {
        logger.log(EventType.EVENT_13, "Contractor");
        viewApi.getChartPanel().getDataModel().notifyListeners();
        viewApi.getVizChangeNotifier().notifyListeners();
    }
}
