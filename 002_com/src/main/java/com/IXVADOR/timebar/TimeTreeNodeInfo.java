package com.IXVADOR.timebar;

import com.IXVADOR.viewer.DateUtils;

import java.util.Calendar;

/**
 * @class TimeTreeNodeInfo
 *
 * Class for holding information about a node on the time tree while it is drawn.
 */
public class TimeTreeNodeInfo implements Cloneable {

    /**
     * Row count shared by TIME_UNITS, INIT_VALUES and BOUNDARY_TABLE. Index MAX_UNITS-1 (seconds)
     * is the finest level stepDown can reach.
     */
    protected static final int MAX_UNITS = 6;

    /** mappings from this class's time units to those of Calendar for getting date values */
    protected final static int TIME_UNITS[] = {
        Calendar.YEAR,                // 0
        Calendar.MONTH,               // 1
        Calendar.DAY_OF_MONTH,        // 2
        Calendar.HOUR_OF_DAY,         // 3
        Calendar.MINUTE,              // 4
        Calendar.SECOND               // 5
    };

    /** max number of boundary columns in a row of the boundary table */
    private final static int MAX_BOUNDARIES = 6;
    /**
     * Start value for each time unit, used when zeroLowerUnits resets finer fields. Days start at
     * 1, while Calendar months and clock fields start at 0. The year entry is never read, because
     * a reset always starts below the given index.
     */
    private final static int INIT_VALUES[] = { 0,0,1,0,0,0 };

    /** boundary lookup table, columns are in order of granularity of interval between ticks*/
    private final static int BOUNDARY_TABLE[][] = {
        { 100, 50,  10,  5,  1,  0, 0 }, // years (first is century)
        {   6, 3,   1,   0,  0,  0, 0 }, // months(6 months, 3 months, 1 month)
        {  10, 5,   1,   0,  0,  0, 0 }, // days (10 days, 5 days, 1 day)
        {  12, 6,   3,   1,  0,  0, 0 }, // hours
        {  30, 10,  5,   1,  0,  0, 0 }, // minutes
        {  30, 10,  5,   1,  0,  0, 0 }  // seconds
    };

    /** boundary index into boundary table, this is the one used in the calculations.  It references a different row in the table depending on the time "row" in the table */
    private int mBoundaryIndex = 0;

    private boolean  mVisible = true;
    private String   mLabelText = "";
    private boolean  mVisibleSubNodes = true;
    private Integer  mTickBoundaryLeft = null;
    private Integer  mTickBoundaryRight = null;
    private boolean  mSubTreesContainTickLabels = false;
    private boolean  mThisLevelHasTickLabels = false;
    private boolean  mLeftMajorTick = true;
    private boolean  mRightMajorTick = true;
    private TimeTreeNodeInfo mRightVisibleSubNode = null;
    private TimeTreeNodeInfo mLeftVisibleSubNode = null;
    private int      mLabelLeft;
    private int      mLabelRight;
    private Calendar mRightDate;
    private Calendar mLeftDate;
    private int      mRightX = 0;
    private int      mLeftX = 0;
    /**
     * Row of TIME_UNITS and BOUNDARY_TABLE for this node. Together with mBoundaryIndex it picks
     * the tick interval, e.g. row 2, column 1 is 5 days.
     */
    private int      mTimeIndex = 0;
    private TimedWorld mTimedWorld;

    /**
     * Dates and x positions are only valid after setProperties has been called.
     */
    protected TimeTreeNodeInfo()
    {
    }

    public String toString()
    {
        // Throws NullPointerException until both dates are set.
        return "[" + mLeftDate.getTime() + " - " +
               mRightDate.getTime() + " (" +
               isVisible() + ")]";
    }

    protected Object clone()
    {
        Object newObj = null;
        try
        {
            // This is a shallow copy: the Calendars, sub-node references and TimedWorld are shared
            // with the original. Give the copy new Calendars rather than changing the shared ones.
            // Cloneable is implemented, so the exception cannot occur.
            newObj = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }

        return newObj;
    }

    protected boolean isVisible()
    {
        return mVisible;
    }

    /**
     * Checks if the day level or deeper is reached.
     */
    protected boolean atDayLevel()
    {
        // True only for the hour, minute and second rows (index 3 to 5).
        return (mTimeIndex > 2);
    }

    protected boolean sameDayAs(TimeTreeNodeInfo otherNode)
    {
        // Compares left dates only, each read in its own Calendar's time zone. The time of day is
        // ignored.
        return ((mLeftDate.get(Calendar.YEAR) == otherNode.mLeftDate.get(Calendar.YEAR)) &&
                 (mLeftDate.get(Calendar.MONTH) == otherNode.mLeftDate.get(Calendar.MONTH)) &&
                 (mLeftDate.get(Calendar.DAY_OF_MONTH) == otherNode.mLeftDate.get(Calendar.DAY_OF_MONTH))
               );
    }

    protected boolean hasVisibleSubNodes()
    {
        return mVisibleSubNodes;
    }

    protected void setVisibleSubNodes(boolean visibleSubNodes)
    {
        mVisibleSubNodes = visibleSubNodes;
    }

    protected void setVisible(boolean visible)
    {
        mVisible = visible;
    }

    /** used by TimeTreeNodeInfo class to get day only info from a Calendar object */
    protected Calendar getDay(Calendar cal)
    {
        // Works on a copy, so the caller's Calendar is unchanged. Hours, minutes and seconds go to
        // 0, but milliseconds keep their value.
        Calendar calendar = (Calendar)cal.clone();
        zeroLowerUnits(calendar, 2);

        return calendar;
    }

    /**
     * @summary Adds an interval to the date that is equal to the current interval granularity
     *
     * Treats the date like a ruler and add units to the date.
     *
     * @param calDate Date to change
     */
    protected void addIntervalTo(Calendar calDate)
    {
        boolean  doneAlready = false;
        int      increment = BOUNDARY_TABLE[mTimeIndex][mBoundaryIndex];

        // Only multi-day steps need end-of-month handling. Every other interval adds the table
        // value directly.
        if(TIME_UNITS[mTimeIndex] == Calendar.DAY_OF_MONTH && increment > 1)
        {
            /*
             * special case for days of the month.  These do not come out consistent
             * if the month has 28,30 or 31 days, so we special case the end of month
             * here.
             */
            int max = DateUtils.getActualMaximum(calDate, Calendar.DAY_OF_MONTH);
            int toEndOfMonth = max - calDate.get(Calendar.DAY_OF_MONTH);

            /* if close to last day of month just go to next month first day */
            double roundThresh = (increment / 2);
            // The threshold comes from integer division, e.g. 5 gives 2.0. With 10-day steps, a
            // date 6 to 14 days before month end jumps to the 1st of the next month. So 21 January
            // goes straight to 1 February instead of leaving a short last interval.
            if((toEndOfMonth > (increment - roundThresh)) && (toEndOfMonth < (increment + roundThresh)))
            {
                calDate.add(Calendar.DAY_OF_MONTH, toEndOfMonth + 1);
                doneAlready = true;
            }

            if(!doneAlready)
            {
                /* step only up to the next multiple of the increment */
                int rem = calDate.get(Calendar.DAY_OF_MONTH) % increment;
                // Snaps to the next multiple of the step. With 10-day steps in a 31-day month the
                // sequence is 1, 10, 20, then the 1st of the next month.
                increment -= rem;
                if(increment > toEndOfMonth)
                {
                    increment = toEndOfMonth + 1;   // end of the month so add remainder
                }
            }
        }

        if(!doneAlready)
        {
            // Calendar.add carries into higher fields, so a one-month step from December lands in
            // January of the next year.
            calDate.add(TIME_UNITS[mTimeIndex], increment);
        }
    }

    /**
     * @summary Rounds the date passed in to the lowest of the current time interval
     */
    protected void roundDown(Calendar calDate)
    {
        int entry = calDate.get(TIME_UNITS[mTimeIndex]);

        /* first reset all the time units below the current bar needed to reset to zero */
        zeroLowerUnits(calDate, mTimeIndex);

        int unit = BOUNDARY_TABLE[mTimeIndex][mBoundaryIndex];

        // A 1-unit interval only needs the finer fields reset.
        if(unit == 1)
        {
            return;
        }

        int remainder;
        if(TIME_UNITS[mTimeIndex] == Calendar.DAY_OF_MONTH)
        {
            if(entry < unit) // less than one unit in?
            {
                // Before the first full step the date goes to day 1, e.g. day 3 with 5-day steps.
                remainder = entry - 1;  // start at first day of the month
            }
            else
            {
                remainder = entry % unit;
                // Days 30 and 31 go back one extra step to the last tick that addIntervalTo
                // produces. Day 31 with 10-day steps gives 20 rather than 30, and with 5-day steps
                // gives 25.
                if(entry >= 30)
                        remainder += unit;
            }
        }
        else if(TIME_UNITS[mTimeIndex] == Calendar.MONTH)
        {
            remainder = entry % unit;
        }
        else
        {
            // For example, year 1987 with 10-year steps rounds to 1980, and hour 14 with 6-hour
            // steps rounds to 12.
            remainder = entry % unit;
        }

        calDate.add(TIME_UNITS[mTimeIndex], -Math.abs(remainder));
    }

    /** State information is updated with the new boundary level */
    protected boolean stepDown()
    {
        // Moves to the next finer interval. That is the next column in the row, or column 0 of the
        // next row when the row hits a 0 or runs out of columns; e.g. 1 year (row 0, column 4)
        // becomes 6 months. At 1 second it returns false and leaves the state unchanged.
        boolean    returnvalue = false;
        int        ti = mTimeIndex;
        int        bi = mBoundaryIndex + 1;

        /* see if we are at the end of the current row */
        if(bi >= MAX_BOUNDARIES || BOUNDARY_TABLE[ti][bi] == 0)
        {
            /* we need to move to the next row so check which time index we are using */
            // Note: MAX_UNITS-1 is the last time unit
            if(ti < (MAX_UNITS-1))
            {
                ti++;
                bi = 0;
                returnvalue = true;
            }
            else
            {
                /* we are at the end of the road and we return false without changing anything */
                return false;
            }
        }
        else
            returnvalue = true;

        mTimeIndex = ti;
        mBoundaryIndex = bi;

        return returnvalue;
    }

    protected int getRightX()
    {
        return mRightX;
    }

    protected int getLeftX()
    {
        return mLeftX;
    }

    protected void setProperties(Calendar leftDate, Calendar rightDate, TimedWorld tmWorld)
    {
        // Must be assigned first, because setLeftDate and setRightDate use it to compute x
        // positions.
        mTimedWorld = tmWorld;
        setLeftDate(leftDate);
        setRightDate(rightDate);
    }

    protected Calendar getLeftDate()
    {
        return mLeftDate;
    }

    protected void setLeftDate(Calendar leftDate)
    {
        // The Calendar itself is kept, not a copy. The x position is computed only here, so
        // changing the Calendar later leaves mLeftX out of step.
        mLeftDate = leftDate;
        mLeftX = mTimedWorld.getXCoordAtTime(leftDate.getTime());
    }

    protected Calendar getRightDate()
    {
        return mRightDate;
    }

    protected void setRightDate(Calendar rightDate)
    {
        // Same rule as setLeftDate: the x position is computed once, from this Calendar.
        mRightDate = rightDate;
        mRightX = mTimedWorld.getXCoordAtTime(rightDate.getTime());
    }

    /**
     * @summary This function sets the text for node labels.
     *
     * The boundary index from the bar level above this node is used
     * to figure out which text format to use.  In cases where the
     * boundary shows that we are at a 1 unit interval we use the full label
     */
    protected void setText()
    {
        // the right edge may be adjusted below, so work on a copy
        Calendar rightEdge = (Calendar)mRightDate.clone();
        // Only read here, so no copy is needed.
        Calendar leftEdge = mLeftDate;
        int      timeIndex = this.mTimeIndex;
        // Labels use the interval one step coarser than this node's own.
        int      boundaryIndex = this.mBoundaryIndex - 1;

        if(boundaryIndex < 0)
        {
            /* we need to move up a row so see if we are at the top of the table */
            if(timeIndex == 0)
            {
                // The year row has no coarser step at column 0, so the node's own column is used.
                boundaryIndex = this.mBoundaryIndex;
            }
            else
            {
                timeIndex--;
                boundaryIndex = 0;
                // Every row has a 1 before its zeros, so this loop stops at the single-unit column
                // of the coarser row. For example, a 10-day node gets the 1-month format.
                while(BOUNDARY_TABLE[timeIndex][boundaryIndex] > 1) { boundaryIndex++; }   // find first one with a 1 unit boundary
            }
        }

        String format = null;
        switch(TIME_UNITS[timeIndex])
        {
            case Calendar.YEAR:
                // Columns 0 to 3 are 100, 50, 10 and 5 years and get a range label. Column 4 is a
                // single year.
                if(boundaryIndex <= 3)
                {
                    format = "yyyy - yyyy";
                }
                else
                    format = "yyyy";
                break;
            case Calendar.MONTH:
                // Columns 0 and 1 are the 6-month and 3-month intervals.
                if(boundaryIndex <= 1)
                {
                    // the right edge is the start of the next month, so step back one month
                    format = "MMMM - MMMM yyyy";
                    rightEdge.add(Calendar.MONTH, -1);
                }
                else
                    format = "MMMM yyyy";
                break;
            case Calendar.DAY_OF_MONTH:
                // Columns 0 and 1 are the 10-day and 5-day intervals.
                if(boundaryIndex <= 1)
                {
                    format = "d - ddd MMMM yyyy";

                    // if the right edge is the first day of the next month, end the label on the previous day
                    if(rightEdge.get(Calendar.DAY_OF_MONTH) == 1)
                    {
                        rightEdge.add(Calendar.DAY_OF_MONTH, -1);
                    }
                }
                else
                    format = "ddd MMMM yyyy";
                break;
            case Calendar.HOUR_OF_DAY:
            case Calendar.MINUTE:
            case Calendar.SECOND:
            case Calendar.MILLISECOND:
                // Nodes finer than a day carry no label text.
                mLabelText = "";
                return;
        }

        // Only years 101 to 9999 are formatted; anything else gets a fixed text.
        if(leftEdge.get(Calendar.YEAR) > 100 && rightEdge.get(Calendar.YEAR) < 10000)
        {
            mLabelText = new OrdinalDateFormat(format, TimePanel.getTimeZone()).format(leftEdge.getTime(), rightEdge.getTime());
        }
        else
        {
            mLabelText = "Date out of range";
        }
    }

    protected String getLabelText()
    {
        return mLabelText;
    }

    protected void setLabelText(String labelText)
    {
        mLabelText = labelText;
    }

    protected void setLabelLeft(int x)
    {
        mLabelLeft = x;
    }

    protected void setLabelRight(int x)
    {
        mLabelRight = x;
    }

    protected int getLabelLeft()
    {
        return mLabelLeft;
    }

    protected int getLabelRight()
    {
        return mLabelRight;
    }

    protected TimeTreeNodeInfo getLeftVisibleSubNode()
    {
        return mLeftVisibleSubNode;
    }

    protected void setLeftVisibleSubNode(TimeTreeNodeInfo leftVisibleSubNode)
    {
        mLeftVisibleSubNode = leftVisibleSubNode;
    }

    protected TimeTreeNodeInfo getRightVisibleSubNode()
    {
        return mRightVisibleSubNode;
    }

    protected void setRightVisibleSubNode(TimeTreeNodeInfo rightVisibleSubNode)
    {
        mRightVisibleSubNode = rightVisibleSubNode;
    }

    /**
     * @summary Sets the text for the date label of a tick mark
     *
     * The finest time level of this node and its neighbouring nodes decides
     * which format is used for the tick text.
     *
     * @param tick Tick to set the time text on
     * @param prev TimeTreeNode at the left edge of the tick
     * @param next TimeTreeNode at the right edge of the tick
     */
    protected void setTickText(TimeTreeTick tick, TimeTreeNodeInfo prev, TimeTreeNodeInfo next)
    {
        // Uses the finest level among this node and its neighbours. A higher time index wins
        // outright, and at the same index the larger column wins; null neighbours are ignored. For
        // example, a year node next to a month node gets "MMMM".
        int bIndex = this.mBoundaryIndex;
        int tIndex = this.mTimeIndex;

        if(prev != null)
        {
            if(prev.mTimeIndex > tIndex)
            {
                tIndex = prev.mTimeIndex;
                bIndex = prev.mBoundaryIndex;
            }
            else if(prev.mTimeIndex == tIndex && prev.mBoundaryIndex > bIndex)
            {
                bIndex = prev.mBoundaryIndex;
            }
        }
        if(next != null)
        {
            if(next.mTimeIndex > tIndex)
            {
                tIndex = next.mTimeIndex;
                bIndex = next.mBoundaryIndex;
            }
            else if(next.mTimeIndex == tIndex && next.mBoundaryIndex > bIndex)
            {
                bIndex = next.mBoundaryIndex;
            }
        }

        String tickformat = null;
        switch(TIME_UNITS[tIndex])
        {
            case Calendar.YEAR:
                tickformat = "yyyy";
                break;
            case Calendar.MONTH:
                tickformat = "MMMM";
                break;
            case Calendar.DAY_OF_MONTH:
                tickformat = "ddd";
                break;
            case Calendar.HOUR_OF_DAY:
                tickformat = "HH:mm";
                break;
            case Calendar.MINUTE:
                tickformat = "HH:mm";
                break;
            case Calendar.SECOND:
                tickformat = "HH:mm:ss";
                break;
            case Calendar.MILLISECOND:
                switch(bIndex)
                {
                    case 0:
                    case 1:
                        tickformat = "HH:mm:ss.f";
                        break;
                    case 2:
                    case 3:
                        tickformat = "HH:mm:ss.ff";
                        break;
                    default:
                        tickformat = "HH:mm:ss.fff";
                        break;
                }
                break;
        }
        // The tick formats its own date with this pattern.
        tick.setText(tickformat);
    }

    protected void setTimeIndex(int timeIndex)
    {
        mTimeIndex = timeIndex;
    }

    protected Integer getTickBoundaryLeft()
    {
        return mTickBoundaryLeft;
    }

    protected void setTickBoundaryLeft(Integer tickBoundaryLeft)
    {
        mTickBoundaryLeft = tickBoundaryLeft;
    }

    protected Integer getTickBoundaryRight()
    {
        return mTickBoundaryRight;
    }

    protected void setTickBoundaryRight(Integer tickBoundaryRight)
    {
        mTickBoundaryRight = tickBoundaryRight;
    }

    protected boolean doSubTreesContainTickLabels()
    {
        return mSubTreesContainTickLabels;
    }

    protected void setSubTreesContainTickLabels(boolean subTreesContainTickLabels)
    {
        mSubTreesContainTickLabels = subTreesContainTickLabels;
    }

    protected void setThisLevelHasTickLabels(boolean thisLevelHasTickLabels)
    {
        mThisLevelHasTickLabels = thisLevelHasTickLabels;
    }

    protected boolean isLeftMajorTick()
    {
        return mLeftMajorTick;
    }

    protected void setLeftMajorTick(boolean leftMajorTick)
    {
        mLeftMajorTick = leftMajorTick;
    }

    protected boolean isRightMajorTick()
    {
        return mRightMajorTick;
    }

    protected void setRightMajorTick(boolean rightMajorTick)
    {
        mRightMajorTick = rightMajorTick;
    }

    protected boolean doesThisLevelHaveTickLabels()
    {
        return mThisLevelHasTickLabels;
    }

    protected void setLeftX(int leftX)
    {
        mLeftX = leftX;
    }

    protected void setRightX(int rightX)
    {
        mRightX = rightX;
    }

    protected TimedWorld getTimedWorld()
    {
        return mTimedWorld;
    }

    /** used by TimeTreeNodeInfo to zero out the lower units in a Calendar object */
    private void zeroLowerUnits(Calendar calDate, int unitInd)
    {
        // Resets every unit finer than unitInd. Milliseconds are outside TIME_UNITS and keep their
        // value.
        for(int i = unitInd + 1; i < MAX_UNITS; i++)
            calDate.set(TIME_UNITS[i], INIT_VALUES[i]);
    }

}
