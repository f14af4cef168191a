/*
 * Iterates chart ends from a starting end, returning only ungrouped or primary ends with THEME
 * representation. When visOnly is set, ends marked as non-visible themes are also skipped.
 */
package com.IXVADOR.viewer.vlx.ui;

import com.IXVADOR.viewer.vlx.CustomTypes;

import java.util.Enumeration;

/**
 * Enumerate the themes in a chart
 */
public class i2NL_ThemesEnum implements Enumeration 
{
    private ChartDrawingEnd mNextTheme;
    private boolean mVisibleLinesOnly = true;

    public i2NL_ThemesEnum(ChartDrawingEnd firstEnd, boolean visOnly) 
    {
        // This is set before the first search because findNextTheme reads it.
        mVisibleLinesOnly = visOnly;
        findNextTheme(firstEnd);
    }

    public boolean hasMoreElements() 
    {
        return mNextTheme != null;
    }

    public Object nextElement() 
    {
        ChartDrawingEnd returnTheme = mNextTheme;
        // hasMoreElements must be true first, since mNextTheme is dereferenced to resume the
        // search after it.
        findNextTheme(mNextTheme.getNextChartEnd() );
        return returnTheme;
    }

    private void findNextTheme(ChartDrawingEnd theme) 
    {
        ChartDrawingEnd end = theme;
        while
        (   end !=  null 
            && (  end.isGroupedNonPrimary()
                ||end.getRepresentation() != CustomTypes.Representation.THEME
                || (mVisibleLinesOnly && end.isNonVisibleTheme() )
                )
        )
        {
            end = end.getNextChartEnd();
        }
        
        mNextTheme = end;
    }
}
