/*
 * Toolbar button action that calls zoomToFitEx on the component with the fixed arguments true,
 * -1.0F and false.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

class ZoomToFitListener implements ButtonListener
{
    private final ChartComponent component;

    protected ZoomToFitListener(ChartComponent inComponent)
    {
        component = inComponent;
    }
    /** Zooms the chart to fit. */

    public void buttonClicked(ToolbarButton inButton)
    {
        component.zoomToFitEx(true, -1.0F, false);
    }
}
