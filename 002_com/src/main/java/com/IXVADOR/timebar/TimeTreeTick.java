package com.IXVADOR.timebar;

import java.util.Date;

/**
 * A tick mark on the time axis.
 * Implements the NodeDataItem class which is used by the Node class of Zoomable tree.
 */

public class TimeTreeTick implements NodeDataItem {

    /**
     * The date and x position are fixed at construction. The label extent (mLeftX, mRightX) is set
     * separately and is not the tick position.
     */
    private final Date mTickDate;     // Date associated with this tick
    private final int  mTickX;        // x-coordinate of tick
    private String     mTickText = "";
    private boolean    mVisible = true;
    private boolean    mShowLabel = true;
    private int        mRightX;
    private int        mLeftX;

    /**
     * @summary Constructor for TimeTreeTick.
     *
     * @param tickDate date associated with this tick
     * @param tickX x-coordinate of this tick
     */

    protected TimeTreeTick(Date tickDate, int tickX)
    {
        mTickDate  = tickDate;
        mTickX     = tickX;
    }

    public String toString()
    {
        return '{' + mTickText + '(' + String.valueOf(mTickX) + ')' + getMajorOrMinorString() + ' ' + '[' + mTickDate.toString() + "]" + '}';
    }

/*==================================================================  
    NODEDATAITEM CLASS METHODS
==================================================================*/

    public boolean isTick()
    {
        return true;
    }

    protected int getLabelLeft()
    {
        return mLeftX;
    }

    protected int getLabelRight()
    {
        return mRightX;
    }

    protected void setLabelLeft(int left)
    {
        mLeftX = left;
    }

    protected void setLabelRight(int right)
    {
        mRightX = right;
    }

    protected void setText(String tickformat)
    {
        OrdinalDateFormat formatter = new OrdinalDateFormat(tickformat, TimePanel.getTimeZone());
        // The text stays empty until this is called, and it is formatted in the panel time zone.
        mTickText = formatter.format(mTickDate);
    }

    protected String getText()
    {
        return mTickText;
    }

    protected int getTickX()
    {
        return mTickX;
    }

    protected boolean canShowLabel()
    {
        return mShowLabel;
    }

    protected void setCanShowLabel(boolean b)
    {
        mShowLabel = b;
    }

    protected boolean isMajor()
    {
        // A tick is major exactly when its label may be shown; both methods read mShowLabel.
        return canShowLabel();
    }

    protected void setVisible(boolean visible)
    {
        mVisible = visible;
    }

    protected boolean isVisible()
    {
        return mVisible;
    }

/*==================================================================  
    TIME TREE TICK CLASS METHODS
==================================================================*/

    /**
    *@summary Get date for current tick
    *
    *@return date for current tick
    */
    protected Date getTickDate()
    {
        return mTickDate;
    }

    /**
    *@summary Get string indicating whether tick is major, minor or hidden
    *
    *@return tick size
    */
    private String getMajorOrMinorString()
    {
        // The label flag is tested first, so a tick that may show a label reports "major" even
        // when it is hidden.
        if(this.canShowLabel())
            return "major";
        else if(this.isVisible())
            return "minor";
        else
            return "";
    }

}
