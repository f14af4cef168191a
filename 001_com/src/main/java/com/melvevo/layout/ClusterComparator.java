package com.melvevo.layout;

import java.util.Comparator;

//============================================================================
/**
 * Provides a sorting criteria for comparing two weakly connected components.
 *
 */
class ClusterComparator
  implements
    Comparator
{
  // Uses this comparator when equivalent for fixed ordering.
  private NodeComparator tieBreaker = new NodeComparator();

  /**
   * Orders clusters by descending size, then by their first node.
   *
   * @param o1 Object first.
   * @param o2 Object second.
   *
   * @return int -1 first is larger, 1 second is larger, else the node order.
   */
  public int compare( final Object o1,
                      final Object o2 )
  {
    // Both arguments must be CircularLayout instances, or the cast throws ClassCastException.
    CircularLayout first = (CircularLayout)o1;
    CircularLayout second = (CircularLayout)o2;
    int result;

    // The cluster with fewer members sorts later, so the largest cluster comes first.
    if ( first.getCount() < second.getCount() )
    {
      result = 1;
    }
    else if ( first.getCount() > second.getCount() )
    {
      result = -1;
    }
    else
    {
      result = tieBreaker.compare( first.getFirst(), second.getFirst() );
    }
    return result;
  }
};
