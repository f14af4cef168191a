/*
 * Toolbar button action that clears the button's toggled state so it does not stay pressed, then
 * logs an EVENT_26 entry carrying the message given at construction.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.api.ChartComponent;

class EventFiringListener implements ButtonListener
{
    private final ChartComponent component;
    private final String message;

    protected EventFiringListener(ChartComponent inComponent, String inMessage)
    {
        component = inComponent;
        message = inMessage;
    }
    /** Fires an event carrying the stored message. */

    public void buttonClicked(ToolbarButton inButton)
    {
        inButton.setToggled(false);
        component.getEventManager().log(EventType.EVENT_26, message);
    }
}
