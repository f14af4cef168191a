/*
 * Iterates a chain of chart links linked by getNextChartLink, returning only links that are shown.
 */
package com.IXVADOR.viewer.vlx.ui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * enumerate the non-hidden Links in a chart
 */
public class i2NL_LinksEnum implements Enumeration 
{
    private ChartDrawingLink mCurrentLink;

    public i2NL_LinksEnum(ChartDrawingLink firstLink) 
    {
        mCurrentLink = firstLink;
        // Moving to the first shown link here lets hasMoreElements answer correctly before any
        // nextElement call.
        skipToNextValidLink();
    }

    private void skipToNextValidLink() 
    {
		while ( mCurrentLink !=null && !mCurrentLink.isShown() ) 
        {
            mCurrentLink = mCurrentLink.getNextChartLink();
        }
    }

    public Object nextElement() 
    {
        if (mCurrentLink == null) 
        {
            NoSuchElementException e = new NoSuchElementException();
            throw e;
        }

        ChartDrawingLink retLink = mCurrentLink;
        // Advancing and then skipping hidden links keeps the next value ready, so hasMoreElements
        // stays accurate.
        mCurrentLink = mCurrentLink.getNextChartLink();
        skipToNextValidLink();
        return retLink;
    }

    public boolean hasMoreElements() 
    {
        return mCurrentLink != null;
    }
}
