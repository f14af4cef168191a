/*
 * Toolbar button action that untoggles the button and asks the component to print, passing the
 * showDialog flag fixed at construction.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

class PrintButtonListener implements ButtonListener
{
    private final ChartComponent component;
    private final boolean showDialog;

    protected PrintButtonListener(ChartComponent inComponent, boolean inBoolean)
    {
        component = inComponent;
        showDialog = inBoolean;
    }

    /** Requests a print job. */

    public void buttonClicked(ToolbarButton inButton)
    {
        inButton.setToggled(false);
        component.print(showDialog);
    }
}
