package com.IXVADOR.timebar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This calculates the widths of the labels for the ticks.
 */
public class LabelWidthCalculator implements Visitor
{
    private final Graphics mGraphics;
    protected LabelWidthCalculator( Graphics textMeasuringGraphics )
    {
        mGraphics = textMeasuringGraphics;
    }

    public void preVisitNode( TimeTreeNode node )
    { // We don't care about nodes
    }
    public void postVisitNode( TimeTreeNode node )
    { // We don't care about nodes
    }
    /**
     * Sets the left and right label edges of the tick, centred on its x
     * position.
     * @param tick The tick being visited.
     */
    public void preVisitItem( TimeTreeTick tick )
    {
        int width = getTextWidth( mGraphics, tick.getText() );
        final int x = tick.getTickX();
        // The +1 pads each side and recovers the pixel lost by integer division. A 31-pixel text
        // gives halfwidth 16, spanning x-16 to x+16.
        final int halfwidth = (width / 2) + 1;
        tick.setLabelLeft( x - halfwidth );
        tick.setLabelRight( x + halfwidth );
    }

    public void postVisitItem( TimeTreeTick item )
    {
    }

    public boolean isDone()
    {
        return false;
    }

    /**
     * Returns the number of pixels that a piece of text takes to display.
     * @param graphics The graphics used for measuring; 0 is returned if null.
     * @param labelText The text we wish to measure.
     * @return How many pixels wide the text would be.
     */
    protected static int getTextWidth( Graphics graphics,
                                       String labelText )
    {
        // A null Graphics gives width 0, so labels shrink to x-1 to x+1.
        int width = 0;
        if( null != graphics )
        {
            // The font is swapped only for measuring and then restored, so callers sharing this
            // Graphics keep their own font.
            Font prevFont = graphics.getFont();
            graphics.setFont( TimePanel.TIMEBAR_FONT.getFont() );
            final FontMetrics fm = graphics.getFontMetrics();
            width = fm.stringWidth( labelText );
            graphics.setFont( prevFont );
        }
        return width;
    }
}
