package com.melvevo.layout;

import java.util.Comparator;

/**
 * This class compares two Edges.  Both Edges must be "adjacent" to
   the same Placement.
 */
class RowComparator implements Comparator
{        
    private Placement key;                 // Which key do we compare.
    private NodeComparator comparator;     // Simple priority comparator

    /**
     * The constructor stores a reference to the Placement whose Edges we are trying to compare.
     * 
     * @param origin  whose Edges we are trying to compare.
     */
    public RowComparator(Placement origin)
    {
        comparator = new NodeComparator();
        key = origin;
    }

    /**
     * Compare two abstract line segments from the vantage of the Placement that we stored
       during construction.
     */
    public int
    compare(Object segment1, Object segment2)
    {
        // Each segment is reduced to its endpoint opposite key, and those endpoints are ordered
        // with NodeComparator. Arguments that are not EndpointPair fail the cast.
        Placement comparator1 = ((EndpointPair) segment1).other(key);
        Placement comparator2 = ((EndpointPair) segment2).other(key);

        return comparator.compare(comparator1, comparator2);
    }
}
