package com.IXVADOR.timebar;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ui.ChartDrawingItem;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * @class TimedWorld
 *
 * This class deals with the control point data structure.  It keeps the controlling
 * items of the time axis and maps between dates and x coordinates.
 */
public class TimedWorld
{

    protected static final int EDGE_BUFFER_WIDTH = 30;
    /**
     * 86,400,000 fits in an int, so the int product does not overflow before the cast.
     */
    private static final long MILLISECONDS_PER_DAY = (long)(24*60*60*1000);
    /**
     * Scale used outside the control points: at zoom 1.0 a day spans 250 px, and at zoom 2.0 it
     * spans 500 px.
     */
    private static final int  DEFAULT_PIXELS_PER_DAY = 250;

    /** collection of all the control points on the time axes */
    private final SkipList mListOfTimeSpots;
    private final IChart mChart;

    public TimedWorld(IChart chart)
    {
        // Spots are keyed by their time in milliseconds. One TimeSpot holds every item at that
        // exact time.
        mListOfTimeSpots = new SkipList(5000);
        mChart = chart;
    }

/*------------------------------------------------------------------
    SETTERS/GETTERS
------------------------------------------------------------------*/

    /**
     * @summary Returns a vector of drawing items that match the date time of the given drawing item
     * in the list of time spots.
     */
    public Vector getItemsAtSameTime(ChartDrawingItem item)
    {
        TimeSpot atSpot = (TimeSpot)mListOfTimeSpots.entryAt(item.getDateTime().getTime());
        if(atSpot == null)
        {
            // Returns an empty vector, never null, when no spot matches.
            return new Vector();
        }
        return atSpot.getDrawingItems();
    }

    public int getControlPointCount()
    {
        return mListOfTimeSpots.getSize();
    }

    /**
     * Returns the X value of the nearest control point before the item that holds
     * no selected items, or Integer.MIN_VALUE if there is none.
     */
    public int getXOfLeftItem(ChartDrawingItem item)
    {
        TimeSpot leftSpot = (TimeSpot)mListOfTimeSpots.before(item.getDateTime().getTime());
        // Skips spots holding any selected item, so the result is the nearest unselected
        // neighbour.
        while(leftSpot != null && containsSelected(leftSpot))
        {
            leftSpot = (TimeSpot)mListOfTimeSpots.before(leftSpot.getDate().getTime());
        }

        if(leftSpot != null && !containsSelected(leftSpot))
        {
            return leftSpot.getXPos();
        }
        else
            return Integer.MIN_VALUE;
    }

    /**
     * Returns the X value of the nearest control point after the item that holds
     * no selected items, or Integer.MAX_VALUE if there is none.
     */
    public int getXOfRightItem(ChartDrawingItem item)
    {
        TimeSpot rightSpot = (TimeSpot)mListOfTimeSpots.after(item.getDateTime().getTime() + 1);
        while(rightSpot != null && containsSelected(rightSpot))
        {
            rightSpot = (TimeSpot)mListOfTimeSpots.after(rightSpot.getDate().getTime() + 1);
        }

        if(rightSpot != null && !containsSelected(rightSpot))
        {
            return rightSpot.getXPos();
        }
        else
            return Integer.MAX_VALUE;
    }

/*------------------------------------------------------------------
    PUBLIC METHODS
------------------------------------------------------------------*/

    /**
     * Removes the ChartDrawingItem from the list of controlling items for this timepanel.
     */
    public void removeControllingItem(ChartDrawingItem item)
    {
        TimeSpot spot = (TimeSpot) mListOfTimeSpots.entryAt(item.getDateTime().getTime());
        if (spot == null)
            return;

        spot.removeItem(item);
        if(spot.getDrawingItems().size() == 0)
        {
            // A spot is deleted once its last item is gone.
            mListOfTimeSpots.delete(item.getDateTime().getTime());
        }

        // put the initializing point back
        if(mListOfTimeSpots.getSize() == 0)
        {
            // The list is never left empty here: the initial control point comes back, keeping
            // getXCoordAtTime anchored.
            addInitilizationPoint(mChart.getChartPanel().getInitialControlPoint());
        }
    }

    /**
     * Adds the ChartDrawingItem to the list of controlling items for this timepanel.
     */
    public void addControllingItem( ChartDrawingItem item )
    {
        // if there is only one then see if it is the non-drawing timespot and clear it
        if(mListOfTimeSpots.getSize() == 1)
        {
            TimeSpot firstSpot = (TimeSpot)mListOfTimeSpots.getFirst();
            // The initial control point is dropped only when it is the only spot, so the first
            // real item replaces it.
            if(firstSpot.isInitializer())
            {
                mListOfTimeSpots.clear();
            }
        }

        TimeSpot spot = (TimeSpot) mListOfTimeSpots.entryAt(item.getDateTime().getTime());
        if (spot != null)
        {
            // An item already in the spot is not added twice.
            if (!spot.getDrawingItems().contains(item))
                spot.addItem(item);
        }
        else
        {
            mListOfTimeSpots.insert(item.getDateTime().getTime(), new TimeSpot(mChart, item));
        }
    }

    /**
     * Returns the list of control points
     */
    public Enumeration getTimes()
    {
        return mListOfTimeSpots.elements();
    }

    /**
     * Calculates the x-coord for the date provided by interpolating between
     * the surrounding control points.  Outside the control points the zoom
     * of the chart sets the resolution.
     *
     * ***************************************************************
     * WARNING: Be carefull when modifying this funciton as it does
     *          the brunt of the work for layout of the time axes
     * ***************************************************************
     *
     * @param time Date of the x-value to return
     *
     * @return The x-value for the date provided
    */
    protected int getXCoordAtTime(Date time)
    {
        TimeSpot leftBoundary = (TimeSpot) mListOfTimeSpots.before(time.getTime());
        TimeSpot rightBoundary = (TimeSpot) mListOfTimeSpots.after(time.getTime());
        TimeSpot atSpot = (TimeSpot) mListOfTimeSpots.entryAt(time.getTime());
        int x = 0;

        // no control point on either side, so look again on the left
        if(leftBoundary == null && rightBoundary == null)
        {
            x++;
            leftBoundary = (TimeSpot) mListOfTimeSpots.before(time.getTime());
        }

        if(atSpot == leftBoundary)
        {
            leftBoundary = atSpot;
        }

        // are we off to the left?
        if(leftBoundary == null)
        {
            // Outside the control points the zoom scale applies. xPerDay is truncated to an int,
            // e.g. zoom 0.333 gives 83 px per day. At zoom 1.0, a time 12 hours before the first
            // spot lands 125 px left of it.
            int xPerDay = (int)((float)DEFAULT_PIXELS_PER_DAY * mChart.getZoom());
            double pxPerMilli = (double)xPerDay/(double)MILLISECONDS_PER_DAY;

            if(rightBoundary != null)
            {
                long milliDiff = rightBoundary.getDate().getTime() - time.getTime();
                // The cast truncates toward zero.
                return (int)(rightBoundary.getXPos() - (milliDiff * pxPerMilli));
            }
        }
        else if(rightBoundary == null)
        {
            int xPerDay = (int)((float)DEFAULT_PIXELS_PER_DAY * mChart.getZoom());
            double pxPerMilli = (double)xPerDay/(double)MILLISECONDS_PER_DAY;

            if(leftBoundary != null)
            {
                long milliDiff = time.getTime() - leftBoundary.getDate().getTime();
                return (int)(leftBoundary.getXPos() + (milliDiff * pxPerMilli));
            }
        }

        // we are between two control Points so get the interpolated value
        long dateDiff = rightBoundary.getDate().getTime() - leftBoundary.getDate().getTime();
        // Linear interpolation. For spots at x 100 and 300 two days apart, a time one day after
        // the left spot lands at x 200.
        long xDiff = rightBoundary.getXPos() - leftBoundary.getXPos();
        double pxPerMillisecond = 0;

        // zero div error
        if(dateDiff != 0)
            pxPerMillisecond = ((double)xDiff / (double)dateDiff);

        // If both spots share a time, the rate stays 0 and the left spot's x is returned.
        long milliFromLeft = time.getTime() - leftBoundary.getDate().getTime();
        return (int)((double)leftBoundary.getXPos() + (pxPerMillisecond * (double)milliFromLeft));
    }

    protected void clear()
    {
        mListOfTimeSpots.clear();
        // A cleared world still holds the initial control point.
        addInitilizationPoint(mChart.getChartPanel().getInitialControlPoint());
    }

    private void addInitilizationPoint(TimeInitializer initializer)
    {
        mListOfTimeSpots.insert( initializer.getDate().getTime(), new TimeSpot(mChart, initializer, initializer.getDate()) );
    }

    /**
     * This function returns the date at an x-coord
     *
     * @param x
     */
    protected Date getTimeAtXCoord(int x)
    {
        // Inverse of getXCoordAtTime. Walks the spots in list order until the first one right of
        // x, and returns null only when there are no spots.
        Enumeration spots = mListOfTimeSpots.elements();

        TimeSpot lastSpot = null;
        Date returnDate = null;
        // the units here are counter intuitive so here's a tip.  We are trying to get the dater for the x-value correstonding to the mouse pointer 
        // so to use the number of milliseconds per pixel to multiply by a number of pixels we have the time variance in x.  Cross multiply!!!
        while(spots.hasMoreElements() && returnDate == null)
        {
            TimeSpot spot = (TimeSpot)spots.nextElement();
            if(x < spot.getXPos())
            {
                if(lastSpot == null)
                {
                    // Left of the first spot, extrapolate at the zoom scale; e.g. 125 px left at
                    // zoom 1.0 is 12 hours earlier.
                    int xPerDay = (int)((float)DEFAULT_PIXELS_PER_DAY * mChart.getZoom());
                    double MillisPerPx = (double)MILLISECONDS_PER_DAY/(double)xPerDay;
                    int xShift = spot.getXPos() - x;
                    double milliShift = ((double)xShift * MillisPerPx);
                    returnDate = new Date((long)(spot.getDate().getTime() - milliShift));
                }
                else
                {
                    // This branch is reached only when lastSpot's x is at most x and x is below
                    // spot's x, so xDiff is at least 1.
                    long milliDiff = spot.getDate().getTime() - lastSpot.getDate().getTime();
                    int xDiff = spot.getXPos() - lastSpot.getXPos();
                    double millisPerPx = (double)milliDiff / (double)xDiff;
                    int xShift = x - lastSpot.getXPos();
                    long newTime = (long)((millisPerPx * (double)xShift) + lastSpot.getDate().getTime());
                    returnDate = new Date(newTime);
                }
            }
            lastSpot = spot;
        }

        if(lastSpot == null)
        {
            return null;
        }

        if(returnDate == null)
        {
            // Right of the last spot, extrapolate from it at the zoom scale.
            int xPerDay = (int)((float)DEFAULT_PIXELS_PER_DAY * mChart.getZoom());
            double MillisPerPx = (double)MILLISECONDS_PER_DAY/(double)xPerDay;
            int xShift = x - lastSpot.getXPos();
            long milliShift = (long)((double)xShift * MillisPerPx);
            returnDate = new Date(lastSpot.getDate().getTime() + milliShift);
        }

        return returnDate;
    }

//------------ Private methods

    private boolean containsSelected(TimeSpot spot)
    {
        // A spot with no items counts as unselected.
        for(int i = 0; i < spot.getItemCount(); i++)
        {
            if(spot.getItem(i).isSelected())
            {
                return true;
            }
        }

        return false;
    }
}
