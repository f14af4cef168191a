package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartViewApi;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A vertical interval on the toolbar.
 */
class ToolbarSeparator extends Canvas implements ToolbarItem
{
    /**
     * The fixed width of its representation.
     */
    private static final int WIDTH = 8;

    /**
     * The fixed height of its representation.
     */
    private static final int HEIGHT = 26;

    /**
     * The settings.
     */
    private final ChartViewApi settings;
    
    /**
     * The log to place messages into.
     */
    private final EventLogger log;

    /**
     * Constructs a new separator for the toolbar.
     * 
     * @param settings the settings.
     * @param log the log.
     */
    protected ToolbarSeparator(final ChartViewApi settings, final EventLogger log)
    {
        this.settings = settings;
        this.log = log;
    }
    
    /**
     * Gets the preferred size, which is always 8 by 26 pixels.
     * 
     * @return the preferred size.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(ToolbarSeparator.WIDTH, ToolbarSeparator.HEIGHT);
    }

    /**
     * Gets the minimum size, which is always 8 by 26 pixels.
     * 
     * @return the minimum size.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(ToolbarSeparator.WIDTH, ToolbarSeparator.HEIGHT);
    }

    public void paint(final Graphics graphics)
    {
        try
        {
            graphics.setColor(settings.getToolbarButtonBorderColour());
            // A 2 by 16 bar with 3 pixels on each side and 5 above and below, centred in the fixed
            // 8 by 26 area.
            graphics.fillRect(3, 5, 2, 16);
        }
        catch (final RuntimeException e)
        {
            // The failure is logged and not rethrown, so an exception from the colour lookup does
            // not leave paint.
            log.log(EventType.ERROR, "Error running 'ToolbarSeparator.paint': " + e.getLocalizedMessage(), e);
        }
    }

    public String getName()
    {
        return "separator";
    }

    public String getText()
    {
        return "";
    }

    public boolean isHighlighted()
    {
        return false;
    }

    public boolean isAvailable()
    {
        return true;
    }

    /**
     * Visibility through setVisible on the Canvas itself is unaffected by this no-op.
     */
    public void setItemVisible(final boolean visible)
    {
        // As separators are fixed-visible, ignore this.
    }

    public void setTooltip(final String hint)
    {
        // Separators have no tooltip.
    }

    public void setLabel(final String label)
    {
        // Separators have no label.
    }

    public boolean isItemFocusable()
    {
        // The separator reports itself as focusable, unlike what its fixed, inert role might
        // suggest.
        return true;
    }

    public Level getType()
    {
        return Level.one;
    }

    public int getWidth2()
    {
        // The inner width equals the outer width, since a separator has no padding around a label
        // or icon.
        return ToolbarSeparator.WIDTH;
    }
}
