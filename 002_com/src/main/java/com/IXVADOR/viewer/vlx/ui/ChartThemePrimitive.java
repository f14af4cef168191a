/*
 * Draws a theme line for one chart end, stretched to reach every link that is controlling or leads
 * to a controlling end. findSize walks the parent's links, records the matching links as
 * connection markers, and sets the start x, length and bounding size. getSize, hasConnections and
 * draw all read that shared state. mThemeDimension is only set by findSize, so draw depends on
 * getSize or findSize having run first. draw paints the bar, an arrowhead and one dot per shown
 * marker, all scaled by zoom.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.IChartPanel;
import com.IXVADOR.viewer.ITemporalController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

public class ChartThemePrimitive extends ChartDrawingPrimitive
{
    private static final int TRIANGLE_WIDTH = 10;
    /**
     * Unscaled distance the line runs past its rightmost reached point; it is also the minimum
     * span measured from the parent end.
     */
    private static final int LINE_EXTENSION = 30;
    public static final int TRIANGLE_HEIGHT = 10;
    public static final int CIRCLE_DIAMETER = 7;

    private Dimension mThemeDimension;
    private int mStartX = 0;
    private int mThemeLength = LINE_EXTENSION;

    private final ITemporalController mTemporalController;
    private final ChartDrawingEnd mParentRef;	
    /**
     * Links found by the last findSize; draw puts a dot on each one and hasConnections counts
     * them.
     */
    private final Vector mConnectionMarkers = new Vector();

    public ChartThemePrimitive(IChartPanel chartPanel, ChartDrawingEnd parentRef, ITemporalController temporalController)
    {
        super(chartPanel);
	
        mParentRef = parentRef;
        mStartX = parentRef.getXPos();
        setMoveDrawPos(false);

        mTemporalController = temporalController;
    }

    @Override
    public void findSize(Graphics gSizer)
    {
        // The span widens from the parent's x to cover every controlling link or end. For example,
        // a parent at 100 with controlling links at 40 and 200 gives start 40, end max(130, 200) =
        // 200, and length 160 + 30 = 190.
        mStartX = mParentRef.getXPos();
        int endX = mStartX + LINE_EXTENSION;
        boolean connectionsFound = false;
	
        // Markers are rebuilt on each pass so the list matches the parent's current links.
        mConnectionMarkers.removeAllElements();

        for (ChartDrawingLink link : mParentRef.getLinks(false)) 
        {
            if (link.isControlling() ) 
            {
                mStartX = Math.min(mStartX, link.getXPos() );
                endX = Math.max(endX, link.getXPos() );
                mConnectionMarkers.addElement(link);
                connectionsFound = true;
				
                continue;
            }
            
            // if it isn't controlling, check its ends
            ChartDrawingEnd otherEnd = getPrimaryOrSelf( (ChartDrawingEnd)link.getEnd1() );
            // If end1 is the parent (or its primary), the far end is end2 instead.
            if (otherEnd == getPrimaryOrSelf(mParentRef) )
            {
                otherEnd = getPrimaryOrSelf( (ChartDrawingEnd) link.getEnd2() );
            }
            if ( otherEnd.isControlling() ) 
            {
                mConnectionMarkers.addElement(link);
                mStartX = Math.min(mStartX, otherEnd.getXPos() );
                endX = Math.max(endX, otherEnd.getXPos() );
                connectionsFound = true;
            }
        }

        if (!connectionsFound) 
        {
            // With no controlling connection the length is 0, so the size becomes 5 by 10.
            mThemeLength = 0;
        }
        else
        {
            mThemeLength = (endX - mStartX) + LINE_EXTENSION;
        }
        
        // Width adds 5 to the length; the height is the arrowhead height, which draw halves to
        // place the line vertically.
        mThemeDimension = new Dimension(mThemeLength+5, TRIANGLE_HEIGHT);
    }
    
    /**
     * Returns null for null, the end itself when it has no primary, and otherwise its primary.
     */
    private static ChartDrawingEnd getPrimaryOrSelf( ChartDrawingEnd end ) 
    {
        if ( end == null )
        {
            return null;
        }

        if (end.getPrimary() == null) 
        {
            return end;
        }
        return end.getPrimary();
    }
    
    @Override
    public Dimension getSize() 
    {
        // Hidden theme lines take no space; otherwise the size is recomputed on every call so it
        // follows the parent's current links and position.
        if (!mTemporalController.getThemelinesShown()) 
        {
            return new Dimension(0, 0);
        }
        
        findSize(null);
        return mThemeDimension;
    }

    @Override
    public Point getTopLeft() 
    {
        return new Point(mStartX, mParentRef.getYPos() );
    }
    
    @Override
    public void draw(Graphics g, boolean isSelected)
    {
        final int THEME_LINE_WIDTH = 3;
        
        if (!mTemporalController.getThemelinesShown()) 
        {
            return;
        }
	
        Point topLeft = getTopLeft();
        //adjust y coordinate to the line drawing coordinates
        topLeft.y += (mThemeDimension.height / 2) ;
	
	topLeft = getChartPanel().ZoomConvert(topLeft);
	
        g.setColor(Color.black);
      
        // At low zoom the 3-unit bar would be thinner than a pixel (zoom 0.25 gives 0.75), so a
        // one-pixel line is drawn instead.
        if ( THEME_LINE_WIDTH * getZoom() > 1 ) 
        {
            g.fillRect(topLeft.x, topLeft.y, (int) (mThemeLength * getZoom()), (int) (THEME_LINE_WIDTH * getZoom()));
        }
        else
        {
            g.drawLine(topLeft.x, topLeft.y, topLeft.x + (int) (mThemeLength * getZoom()), topLeft.y); 
        }
	
	int triangleWidthOffset = (int)(TRIANGLE_WIDTH*getZoom())/2;
	int triangleHeightOffset = (int)(TRIANGLE_HEIGHT*getZoom())/2;
	
        //draw triangle of theme arrow head
        int[] xPoints = {   topLeft.x+(int)(mThemeLength*getZoom()), 
                            topLeft.x + (int)(mThemeLength*getZoom()) + triangleWidthOffset, 
                            topLeft.x + (int)(mThemeLength*getZoom()) - triangleWidthOffset, 
                            topLeft.x + (int)(mThemeLength*getZoom())};
        
        // The apex sits above the line end and the base below it, each half the scaled triangle
        // height away, so the head points upward.
        int[] yPoints = {   topLeft.y - triangleHeightOffset, 
                            topLeft.y + triangleHeightOffset,
                            topLeft.y + triangleHeightOffset, 
                            topLeft.y - triangleHeightOffset};
        g.fillPolygon(xPoints, yPoints, 3);
	
        for (Enumeration markers = mConnectionMarkers.elements(); markers.hasMoreElements();) 
        {
            ChartDrawingLink link = (ChartDrawingLink) markers.nextElement();
			
            // Hidden links get no dot; each dot is a scaled 7-unit circle placed 3 units left of
            // the link's first x and 2 units above the line.
            if (link.isShown() ) 
            {
                int x = getChartPanel().ZoomConvertX(link.getX1() - 3);
                int y = (int)(topLeft.y - 2 * getZoom());
                int width = (int) (CIRCLE_DIAMETER * getZoom());
                int height = (int) (CIRCLE_DIAMETER * getZoom());
				
                g.fillOval(x, y, width , height );
            }
        }
    }

    /**
     * Returns true if theme line has connections.
     */
    public boolean hasConnections() 
    {
        // An empty list may only mean findSize has not run yet, so it is computed once before
        // answering.
        if (mConnectionMarkers.size() == 0) 
        {
            findSize(null);
        }
        return mConnectionMarkers.size() > 0;
    }
}
