package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;

/**
 * Listener that raises a visibility-changed event on the chart's event manager.
 *
 */
public class VisibilityEventHandler implements Listener {

    private final IChart mChart;

    protected VisibilityEventHandler(IChart chart) {
        super();
        mChart = chart;
    }
    
    /**
     * Ignores the source and argument; each update raises exactly one VISIBILITYCHANGED event.
     */
    public void onUpdate(Listenable o, Object arg) {
        mChart.getEventManager().raiseEvent(EventManager.Event.VISIBILITYCHANGED); 
    }
}
