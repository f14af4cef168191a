/*
 * Orders blocks by node count, largest first, and breaks ties by comparing their first nodes with
 * CompareNodes.
 */
package com.i2.i2Layout;

import java.util.Comparator;

class CompareBlocks implements Comparator {

    private CompareNodes mNodeComparer = new CompareNodes();

    public int compare(Object objBlockA, Object objBlockB) {

        CircleLayoutBlock blockA = (CircleLayoutBlock) objBlockA;
        CircleLayoutBlock blockB = (CircleLayoutBlock) objBlockB;
        if (blockA.getNodeCount() < blockB.getNodeCount()) return 1;
        if (blockA.getNodeCount() > blockB.getNodeCount()) return -1;
        return mNodeComparer.compare(blockA.getFirstNode(), blockB.getFirstNode());

    }
}
