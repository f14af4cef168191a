/*
 * Toolbar button action that untoggles the button, hides the toolbar overflow and then shows the
 * find panel through the view API.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

class FindButtonListener implements ButtonListener
{
    private final ChartViewApi viewApi;

    protected FindButtonListener(ChartViewApi inViewApi)
    {
        viewApi = inViewApi;
    }

    /** Shows the find panel. */

    public void buttonClicked(ToolbarButton inButton)
    {
        inButton.setToggled(false);
        viewApi.getToolbarOverflow().hide();
        viewApi.showFind();
    }
}
