package com.melvevo.layout;

/**
 * Orders cluster nodes by their position along the current axis.
 *
 */
class AxisComparator
  implements
    SwappableSorter
{
  // Index of the compared axis, 0 or 1.
  private int axis;

  // ----------------------------------------------------------------
  //
  //
  protected AxisComparator()
  {
    // Starts on axis 0. nextAxis and toggleAxis both flip between 0 and 1.
    axis = 0;
  }

  /**
   *
   *
   * @param o1 a ClusterNode.
   * @param o2 an instance in the same set.
   *
   * @return int, -1 is less, 1 is greater, 0 equals.
   */
  public int compare( final Object o1,
                      final Object o2 )
  {
    int result;

    if ( ( o1 instanceof ClusterNode ) && ( o2 instanceof ClusterNode ) )
    {
      result = compareByAxis( (ClusterNode)o1, (ClusterNode)o2 );
    }
    else
    {
      // Anything that is not a ClusterNode compares equal to everything.
      result = 0;
    }
    return result;
  }

  /**
   * Does nothing for this ordering.
   */
  public void swap( final Object[] tupleD,
                    final Object[] originalD,
                    final int startD,
                    final int destinationD )
  {
  }

  // ----------------------------------------------------------------
  /**
   * Switches to the other axis.
   */
  protected void nextAxis()
  {
    axis = ( axis + 1 ) % 2;
  }

  /**
   * Switches to the other axis.
   */
  protected void toggleAxis()
  {
    axis = ( axis + 1 ) % 2;
  }

  // ----------------------------------------------------------------
  private int compareByAxis( final ClusterNode o1,
                             final ClusterNode o2 )
  {
    int result;

    // Equal positions, or a NaN position, compare as 0.
    if ( o1.getPosition( axis ) < o2.getPosition( axis ) )
    {
      result = -1;
    }
    else if ( o1.getPosition( axis ) > o2.getPosition( axis ) )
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
