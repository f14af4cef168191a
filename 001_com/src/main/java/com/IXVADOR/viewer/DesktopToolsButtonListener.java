package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A listener for buttons.
 */
class DesktopToolsButtonListener implements ButtonListener
{
    /**
     * The component-wide context. 
     */
    private final ChartComponent context;

    /**
     * The URI prefix.
     */
    private final String linkPrefix;

    /**
     * Constructs a new button listener on the url document 
     * <code>linkPrefix + serviceIdentifier</code>
     * 
     * @param context the component-wide context
     * @param linkPrefix the link to the service.
     */
    protected DesktopToolsButtonListener(final ChartComponent context, final String linkPrefix)
    {
        this.context = context;
        this.linkPrefix = linkPrefix;
    }

    @Override
    public void buttonClicked(final ToolbarButton button)
    {
        try 
        {
            // The link is rebuilt on each click from the current service identifier. "_blank" asks
            // the applet context to open it in a new window.
            context.getAppletContext().showDocument(new URL(linkPrefix + context.getServiceIdentifier()), "_blank");
        }
        catch (final MalformedURLException e)
        {
            // A bad URL is only logged as a warning, and nothing is opened.
            context.getEventManager().log(EventType.WARNING, "Could not access the link: " + e.getLocalizedMessage(), e);            
        }
        catch (final RuntimeException e)
        {
            context.getEventManager().log(EventType.ERROR, "Error running 'DesktopToolsButtonListener.buttonClicked': " + e.getLocalizedMessage(), e);
        }
    }
}
