package com.IXVADOR.viewer;

import com.IXVADOR.viewer.EventManager.EventType;
import com.IXVADOR.viewer.api.ChartComponent;

/**
 * Zooms the chart in when its button is clicked.
 */
class ZoomInListener implements ButtonListener
{
    /** The Viewer object we are controlling. */
    private final ChartComponent host;
    /**
     * Constructor.
     * @param c the chart this belongs to.
     */
    protected ZoomInListener(final ChartComponent c)
    {
        this.host = c;
    }
    
    /**
     * Called when the button with this action on it is clicked.
     * @param button the toolbar button which has been clicked
     */
    public void buttonClicked(final ToolbarButton button)
    {
        try
        {
           // Each click multiplies zoom by 1.7, e.g. 1.0 becomes 1.7, then 2.89.
           this.host.getChartPanel().setZoom(this.host.getChartPanel().getZoom() * 1.7f);
           this.host.setViewportModified(true);
        }
        catch (RuntimeException ex)
        {
           // Errors are logged rather than thrown out of the click handler.
           this.host.getEventManager().log(EventType.ERROR, "Error running 'ZoomInButtonListener.buttonClicked': " + ex.getLocalizedMessage(), ex);
        }
    }
}
