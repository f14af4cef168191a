/*
 * Toolbar button action that resets the component's chart panel; a RuntimeException from the reset
 * is logged as an error with its message instead of escaping the click handler.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

class DeleteButtonListener implements ButtonListener
{
    private final ChartComponent component;

    protected DeleteButtonListener(ChartComponent inComponent)
    {
        component = inComponent;
    }
    /** Resets the chart. */

    public void buttonClicked(ToolbarButton inButton)
    {
        try {
            component.getChartPanel().reset();
        }
        catch (RuntimeException rte) {
            component.getEventManager().log(EventType.ERROR, "Error running 'DeleteButtonListener.buttonClicked': " + rte.getLocalizedMessage(), rte);
        }
    }
}
