/*
 * Toolbar button action that asks the component to reorganize the chart and leaves the button's
 * toggled state as it is.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

class ReorganizeButtonListener implements ButtonListener
{
    private final ChartComponent component;

    protected ReorganizeButtonListener(ChartComponent inComponent)
    {
        component = inComponent;
    }
    /** Reorganizes the chart. */

    public void buttonClicked(ToolbarButton inButton)
    {
        component.reorganize();
    }
}
