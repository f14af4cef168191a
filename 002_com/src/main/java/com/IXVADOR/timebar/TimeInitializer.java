package com.IXVADOR.timebar;

import java.util.Date;

/**
 * Pairs a date with a screen x position. The x can be moved later, but the date reference is
 * fixed.
 */
public class TimeInitializer
{
    // -----------------------------------------------------------------------
    // Member Data
    // -----------------------------------------------------------------------

    /** The date */
    private final Date mDate;
    
    /** The x location on the screen */
    private int mX;
    
    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------
    
    /**
     * The constructor for the TimeInitializer object
     */
    public TimeInitializer(int x, Date date)
    {
        mDate = date;
        mX = x;
    }
    
    public void setX(int x)
    {
        mX = x;
    }
        
    public int getX()
    {
        return mX;
    }
    
    /**
     * Returns the same Date object given to the constructor, so changes to it are seen through
     * every holder.
     */
    protected Date getDate()
    {
        return mDate;
    }
}
