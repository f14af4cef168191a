package com.i2.i2Layout;

/**
 * Orders cluster nodes by their position along the current axis.
 *
 */
class CClumpSortHelper
  implements
    ISortHelper
{
  // Index of the compared axis, 0 or 1.
  private int axis;

  // ----------------------------------------------------------------
  //
  //
  protected CClumpSortHelper()
  {
    // Starts on axis 0. nextSortDir and PrevSortDir both flip between 0 and 1.
    axis = 0;
  }

  /**
   *
   *
   * @param o1 a CClump.
   * @param o2 an instance in the same set.
   *
   * @return int, -1 is less, 1 is greater, 0 equals.
   */
  public int compare( final Object o1,
                      final Object o2 )
  {
    int result;

    if ( ( o1 instanceof CClump ) && ( o2 instanceof CClump ) )
    {
      result = compareByAxis( (CClump)o1, (CClump)o2 );
    }
    else
    {
      // Anything that is not a CClump compares equal to everything.
      result = 0;
    }
    return result;
  }

  /**
   * Does nothing for this ordering.
   */
  public void collectionSwap( final Object[] tupleD,
                    final Object[] originalD,
                    final int startD,
                    final int destinationD )
  {
  }

  // ----------------------------------------------------------------
  /**
   * Switches to the other axis.
   */
  protected void nextSortDir()
  {
    axis = ( axis + 1 ) % 2;
  }

  /**
   * Switches to the other axis.
   */
  protected void PrevSortDir()
  {
    axis = ( axis + 1 ) % 2;
  }

  // ----------------------------------------------------------------
  private int compareByAxis( final CClump o1,
                             final CClump o2 )
  {
    int result;

    // Equal positions, or a NaN position, compare as 0.
    if ( o1.getCoord( axis ) < o2.getCoord( axis ) )
    {
      result = -1;
    }
    else if ( o1.getCoord( axis ) > o2.getCoord( axis ) )
    {
      result = 1;
    }
    else
    {
      result = 0;
    }

    return result;
  }

}
