package com.melvevo.layout;

/**
 * Provides a platform predictable and reusable sorting primitive.
 *
 */
class QuickSorter
{
  /**
   * Each sorter owns a generator starting from the fixed seed. A fresh sorter therefore picks the
   * same pivots and rearranges the same input the same way every run.
   */
  private RandomGenerator random;

  // ----------------------------------------------------------------
  //
  //
  protected QuickSorter()
  {
    random = new RandomGenerator();
  }

  /**
   * Sorts the range from startD to limitD, both inclusive, in place.
   *
   * @param objectsD Object[] to be sorted.
   * @param startD int starting point.
   * @param limitD int ending point.
   * @param orderD SwappableSorter interface object defines the relation.
   */
  protected void sort( final Object[] objectsD,
                        final int startD,
                        final int limitD,
                        final SwappableSorter orderD )
  {
    // Temporary for swaps.
    Object key;
    int compare;

    // The position for the fixed.
    int reference;
    int replace;
    int test;

    // Stack pending ranges instead of recursing.
    int start = startD;
    // An empty or one-element range falls straight through to the stack check.
    int end = limitD;
    ObjectStack dispose;
    dispose = new ObjectStack();

    ranges:
    while( true )
    {
      // Partition the range according to each point and the comparator.
      if( start < end )
      {
        if( end - start == 1 )
        {
          // Trivial solution for a pair.
          compare = orderD.compare( objectsD[start], objectsD[end] );
          if( compare > 0 )
          {
            key = objectsD[start];
            objectsD[start] = objectsD[end];
            objectsD[end] = key;
          }
        }
        else
        {
          // Fixes a pivot, randomizes to prevent pathological runs.
          reference = random.nextInt( start, end );
          // The pivot is parked at end for the partition. nextInt bounds are inclusive, so any
          // index in start..end can be chosen.
          key = objectsD[end];
          objectsD[end] = objectsD[reference];
          objectsD[reference] = key;

          reference = start;
          test = end;

          // reference skips elements not greater than the pivot and test skips elements not less.
          // Elements equal to the pivot may end up on either side.
          while( true )
          {
            // Up from the ends until swap occurs.
            while( ( reference < test )
              && ( orderD.compare( objectsD[reference], objectsD[end] ) <= 0 ) )
            {
              reference++;
            }

            while( ( test > reference )
              && ( orderD.compare( objectsD[test], objectsD[end] ) >= 0 ) )
            {
              test--;
            }

            if( reference < test )
            {
              // Swap the out of place pair.
              key = objectsD[reference];
              objectsD[reference] = objectsD[test];
              objectsD[test] = key;
            }

            // Swapping the pivot into reference puts it in its final place, and it is left out of
            // both sub-ranges.
            if( reference >= test )
            {
              // The groups have converged.
              key = objectsD[reference];
              objectsD[reference] = objectsD[end];
              objectsD[end] = key;

              // Find smallest range to continue.
              if( ( reference - start ) < ( end - reference ) )
              {
                // The larger side is deferred and the smaller one continued, so the pending stack
                // stays logarithmic in the range length.
                dispose.push( new IntHolder( reference + 1 ) );
                dispose.push( new IntHolder( end ) );
                end = reference - 1;
              }
              else
              {
                dispose.push( new IntHolder( start ) );
                dispose.push( new IntHolder( reference - 1 ) );
                start = reference + 1;
              }
              continue ranges;
            }
          }
        }
      }

      if( dispose.size() == 0 )
      {
        break;
      }

      // Popped in reverse of the push order: end first, then start.
      end = ( (IntHolder)dispose.pop() ).getValue();
      start = ( (IntHolder)dispose.pop() ).getValue();
    }
  }

}
