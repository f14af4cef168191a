package com.melvevo.layout;

import java.util.Comparator;

/**
 * This class compares two Placements by their LayoutNodes.  Each LayoutNode
   must implement the getPrimaryKey(), getSecondaryKey(), and getName() methods.
 */
class NodeComparator implements Comparator
{               
    /**
     * Compare the LayoutNodes of two Placements by primary key, then
       secondary key, then name.
     */
    public int
    compare(Object placement1, Object placement2)
    {
        LayoutNode3 comparator1 = ((Placement) placement1).getLayoutNode();
        LayoutNode3 comparator2 = ((Placement) placement2).getLayoutNode();
        // Ordering is by String.compareTo: case-sensitive and lexicographic by UTF-16 unit. The
        // result is 0 only when primary key, secondary key and name all match.
        int where = comparator1.getPrimaryKey().compareTo(comparator2.getPrimaryKey());

        if (where == 0) {
            where = comparator1.getSecondaryKey().compareTo(comparator2.getSecondaryKey());

            if (where == 0) {
                where = comparator1.getName().compareTo(comparator2.getName());
            }
        }
        return where;
    }
}
