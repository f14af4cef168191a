package com.IXVADOR.viewer;

import java.util.Date;

/**
 * The TimeRelatedItem interface specifies methods that a chart item will
 * need when handling time dependencies.
 */
public interface TimeRelatedItem {

    /**
     * Get the x-coordinate of the item.
     *
     * @return the x-coordinate.
     */
    public int getXPos();

    /**
     * Set the x-coordinate of the item.
     *
     * @param xPos the new x-coordinate.
     */
    public void setXPos(int xPos);

    /**
     * Set the x-coordinate of the item.
     *
     * @param xPos the new x-coordinate.
     * @param isZoom indicates if an operation involving this end is
     * also performing a zoom on the chart.
     */
    public void setXPos(int xPos, boolean isZoom);

    /**
     * Get the y-coordinate of the item.
     *
     * @return the y-coordinate.
     */
    public int getYPos();

    /**
     * Set the y-coordinate of the item.
     *
     * @param yPos the new y-coordinate.
     */
    public void setYPos(int yPos);

    /**
     * Returns the Date attached to the item, or null if not set.
     *
     * @return the item's related date, or null if not set.
     */
    public Date getDateTime();

    /**
     * Gets whether or not this chart item is controlling.
     *
     * @return true if this time-related chart item is controlling.
     */
    public boolean isControlling();

    /**
     * Gets whether or not this chart item represents an end, ie a ChartDrawingEnd object.
     *
     * @return true if this time-related chart item is an end, false
     * otherwise. 
     */
    public boolean isEnd();

    /** Sets whether or not the node is "Fixed" */
    public void setFixed(boolean isFixed);
}
