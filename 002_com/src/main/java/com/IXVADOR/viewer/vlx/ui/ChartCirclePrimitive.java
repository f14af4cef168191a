package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Draws a circle chart component.
 */
public class ChartCirclePrimitive extends ChartDrawingPrimitive
{

    /**
     * The size is in unzoomed units. draw scales it by getZoom(); getTopLeft and findSize use it
     * unscaled.
     */
    private static final int DIAMETER = 32;

 	///////////////////////////////////////////////////////////////
	// METHODS
	
	/** 
	 * ChartCirclePrimitive constructor
	 */
	public ChartCirclePrimitive( IChartPanel chartPanel )
	{
		super( chartPanel );
	}
	
	/** 
	 * Draw the circle, filled white with a black outline.
	 */
	public void draw( Graphics g, boolean isSelected )
    {
        // The panel converts the position, but the size is scaled separately. Example: zoom 1.5
        // gives a 48 pixel circle.
        Point p = getChartPanel().ZoomConvert(getTopLeft());
        g.setColor( Color.white );
        g.fillOval(p.x, p.y, (int)(DIAMETER*getZoom()), (int)(DIAMETER*getZoom()));
        // The outline is drawn after the fill so it stays on top.
        g.setColor( Color.black );
        g.drawOval(p.x, p.y, (int)(DIAMETER*getZoom()), (int)(DIAMETER*getZoom()));
	}

	/**
	 * Return chart component's width and height.
	 */
	public Dimension getSize()
    {
		// This is null until findSize has been called.
		return mSize;
	}
	
	/** 
	 * Get the top left of the chart component.
	 */
    public Point getTopLeft()
    {
        int x = getAbsoluteX();
        int y = getAbsoluteY();
        
        // Alignment bits: 1 = centre horizontally, 2 = right, 4 = centre vertically, 8 = bottom
        if ( (getAlignmentSelf() & 1) == 1 )
        {
            // Horizontal centring wins if bits 1 and 2 are both set. Example: x 100 becomes 84.
            x = getAbsoluteX() - DIAMETER/2;
        }
        else if ( (getAlignmentSelf() & 2) == 2 )
        {
            x = getAbsoluteX() - DIAMETER;
        }
        
        // Vertical centring likewise wins over bit 8.
        if ( (getAlignmentSelf() & 4) == 4 )
        {
            y = getAbsoluteY() - DIAMETER/2;
        }
        else if ( (getAlignmentSelf() & 8) == 8 )
        {
            y = getAbsoluteY() - DIAMETER;
        }
        return new Point( x, y );
    }
	
	public void findSize( Graphics gSizer )
    {
		// The height is two more than the diameter. The graphics argument and the zoom do not
		// affect the size.
		mSize = new Dimension( DIAMETER, DIAMETER+2 );
	}

//----------------------------------------------------------------------
// Data members
	private Dimension mSize;
}
