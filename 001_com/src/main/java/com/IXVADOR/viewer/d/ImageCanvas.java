package com.IXVADOR.viewer.d;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Can be put on the scrollbar panel to simulate an image in the corner, or a separator.
 */
public class ImageCanvas extends Canvas
{
    private Image image;
    private Dimension size;
    
    /**
     * The same Dimension is returned as minimum and preferred size, so changing that object
     * changes the canvas size.
     */
    public ImageCanvas(Image i, Dimension size)
    {
        this.image = i;
        this.size = size;
    }
    
    public Dimension minimumSize()
    {
        return this.size;
    }
    
    public Dimension preferredSize()
    {
        return this.size;
    }
    
    public void paint(Graphics g)
    {
        // Drawn unscaled at the top-left. The canvas is the image observer, so it repaints as the
        // image loads.
        g.drawImage(this.image, 0, 0, this);
    }
}
