/*
 * Iterates a chain of chart ends linked by getNextChartEnd, returning only ends that are shown and
 * are not grouped non-primary members.
 */
package com.IXVADOR.viewer.vlx.ui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * enumerate the ends in a chart, only visible non-grouped ends found
 */
public class i2NL_EndsEnum implements Enumeration 
{
  private ChartDrawingEnd mCurrentEnd;

  public i2NL_EndsEnum(ChartDrawingEnd firstEnd) 
  {
    mCurrentEnd = firstEnd;
    // Skipping here makes hasMoreElements correct before the first nextElement call.
    skipToNextValidEnd();
  }

  private void skipToNextValidEnd() 
  {
    while	(  mCurrentEnd !=null
            && ( !mCurrentEnd.isShown() || mCurrentEnd.isGroupedNonPrimary() )
            )
    {
      mCurrentEnd = mCurrentEnd.getNextChartEnd();
    }
  }

  public Object nextElement() 
  {
    if	(mCurrentEnd == null) 
    {
      // When the chain is exhausted this throws NoSuchElementException, as Enumeration expects.
      NoSuchElementException e = new NoSuchElementException();
      throw e;
    }

    ChartDrawingEnd retEnd = mCurrentEnd;
    mCurrentEnd = mCurrentEnd.getNextChartEnd();
    skipToNextValidEnd();
    
    return retEnd;
  }

  public boolean hasMoreElements() 
  {
    return mCurrentEnd != null;
  }
}
