package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.ChartComponent;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A simple AWT label that shows several lines of text, separated by the
 * two-character sequence <code>\n</code> (a backslash followed by 'n').
 */
class MultiLineLabel extends Canvas
{            
    /**
     * The component-wide context. 
     */
    private final ChartComponent context;

    /** 
     * The horizontal margin. 
     */
    private final int marginX;
    
    /**
     * The vertical margin. 
     */
    private final int marginY;
    
    /** 
     * The lines of text on this label. 
     */
    private DelimitedVector lines = new DelimitedVector();

    /**
     * The number of lines.
     */
    private int lineCount;

    /**
     * The height of a line.
     */
    private int lineHeight;

    /**
     * The ascent of the text.
     */
    private int ascent;

    /**
     * The maximum width of this text.
     */
    private int maxWidth;

    /**
     * Constructs an instance of this label with the text <code>text</code>.
     * 
     * @param context the component-wide context
     * @param text the text to show on the label.
     * @param marginX the horizontal margin.
     * @param marginY the vertical margin.
     */
    protected MultiLineLabel(final ChartComponent context, final String text, final int marginX, final int marginY)
    {
        // The font is set before the lines are split, because splitLines measures right away and
        // measure() does nothing while there is no font.
        this.context = context;
        setFont(new Font("SansSerif", Font.PLAIN, 11));
        // A null text throws here, before the margins are assigned.
        splitLines(text);
        
        this.marginX = marginX;
        this.marginY = marginY;
    }

    @Override
    public void setForeground(final Color colour)
    {
        super.setForeground(colour);
        repaint();
    }

    @Override
    public void addNotify()
    {
        try 
        {
            super.addNotify();
            // Measure again once the peer exists, so the sizes use the metrics of the attached
            // component. Until then the earlier values, or zeros, stand.
            measure();
        }
        catch (final RuntimeException e)
        {
            context.getEventManager().log(EventType.ERROR, "Error running 'MultiLineLabel.addNotify': " + e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Example: widest line 60, 3 lines of height 14, marginX 4 and marginY 2 give 68 by 46.
        return new Dimension(maxWidth + (2 * marginX), lineCount * lineHeight + (2 * marginY));
    }

    @Override
    public Dimension getMinimumSize()
    {
        // The minimum size leaves out both margins.
        return new Dimension(maxWidth, lineCount * lineHeight);
    }

    @Override
    public void paint(final Graphics graphics)
    {   
        try 
        {
            final Dimension size = getSize();
            // Centres the block vertically, with y as the first baseline. Example: height 50 and 3
            // lines of 14 give (50 - 42) / 2 = 4, plus ascent. A shorter component gives a
            // negative offset, and the top lines are clipped.
            int y = ascent + (size.height - (lineCount * lineHeight)) / 2;
            
            for (int i = 0; i < lineCount; ++i, y += lineHeight)
            {
                // Lines are left-aligned at marginX, not centred.
                graphics.drawString((String) lines.elementAt(i), marginX, y);
            }
        }
        catch (final RuntimeException e)
        {
            context.getEventManager().log(EventType.ERROR, "Error running 'MultiLineLabel.paint': " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Sets the label text and repaints.
     * 
     * @param text the text to set.
     */
    protected void setText(final String text)
    {
        splitLines(text);
        repaint(); 
    }

    /**
     * Splits the lines of this label.
     * 
     * @param text the text to split.
     */
    private void splitLines(final String text)
    {
        // The regex matches a literal backslash followed by 'n', not a newline. String.split drops
        // trailing empty pieces, so "a\n" is one line, while an empty text still gives one empty
        // line.
        final String[] temp = text.split("\\\\n");
        // lineCount must stay equal to the size of lines, because paint and measure index up to
        // it.
        lineCount = temp.length;
        lines = new DelimitedVector();
        
        for (int i = 0; i < temp.length; ++i)
        {
            lines.add(temp[i]);
        }
        
        measure();
    }

    /**
     * Measures this label for layout.
     */
    private void measure()
    {
        final Font font = getFont();
        // Returning early keeps the previous measurements rather than zeroing them.
        if (font == null)
        {
            return;
        }

        final FontMetrics fontMetrics = getFontMetrics(font);
        if (fontMetrics == null)
        {
            return;
        }
        
        lineHeight = fontMetrics.getHeight();
        ascent = fontMetrics.getAscent();
        // Reset before the scan so a shorter new text can shrink the width.
        maxWidth = 0;
        
        for (int i = 0; i < lineCount; i++)
        {
            final int width = fontMetrics.stringWidth((String) lines.elementAt(i));
            if (width > maxWidth)
            {
                maxWidth = width;
            }
        }
    }
}
