/*
 * Toolbar button action that calls SelectAll on the view API and logs any RuntimeException as an
 * error with its message, so a failure does not escape the click handler.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

class SelectAllButtonListener implements ButtonListener
{
    private final ChartViewApi viewApi;
    private final EventLogger logger;

    protected SelectAllButtonListener(ChartViewApi inViewApi, EventLogger inEventLogger)
    {
        viewApi = inViewApi;
        logger = inEventLogger;
    }

    public void buttonClicked(ToolbarButton inButton)
    {
        try {
            viewApi.SelectAll();
        }
        catch (RuntimeException rte) {
            logger.log(EventType.ERROR, "Error running 'SelectAllButtonListener.buttonClick': " + rte.getLocalizedMessage(), rte);
        }
    }
}
