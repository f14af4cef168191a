package com.IXVADOR.viewer;

import com.IXVADOR.viewer.chart.drawing.ChartDrawingEnd;

import java.awt.Point;

/**
 * A simple data structure for storing items and their point.
 */
class PointedItem 
{
    /**
     * The item.
     */
    private final ChartDrawingEnd item;

    /**
     * The point.
     */    
    private final Point position;

    /**
     * Constructs a PointedItem from <code>item</code>.
     * 
     * @param item the drawing item.
     */
    protected PointedItem(final ChartDrawingEnd item)
    {
        this.item = item;
        // Copies the origin at construction, so later moves of the item leave this starting point
        // fixed for the animation.
        position = new Point(item.getOrigin());
    }

    /**
     * Gets the drawing item.
     * 
     * @return an item.
     */
    protected ChartDrawingEnd getItem() 
    {
        return item;
    }
    
    /**
     * Gets the position of this item.
     * 
     * @return a non-<code>null</code> {@link Point}.
     */    
    protected Point getPosition() 
    {
        return position;
    }
}
