/*
 * Toolbar button action that logs an EVENT_19 entry carrying the message given at construction,
 * without changing the button's toggled state.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.EventManager.EventType;

class StringEventAction implements ButtonListener
{
    private final EventLogger logger;
    private final String message;

    protected StringEventAction(EventLogger inLogger, String inMessage)
    {
        logger = inLogger;
        message = inMessage;
    }
    public void buttonClicked(ToolbarButton inButton)
    {
        logger.log(EventType.EVENT_19, message);
    }
}
