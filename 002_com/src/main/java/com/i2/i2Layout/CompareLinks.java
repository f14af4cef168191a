/*
 * Orders one node's links by the node at each link's other end, via CompareNodes; every compared
 * link must touch the pivot node, or getOtherEnd yields null.
 */
package com.i2.i2Layout;

import java.util.Comparator;

class CompareLinks implements Comparator{

    private CircleLayoutNode mPivotNode;
    private CompareNodes mNodeComparer = new CompareNodes();

    public CompareLinks(CircleLayoutNode pivotNode){
        mPivotNode = pivotNode;  
    }


    public int compare(Object objLinkA, Object objLinkB){
        CircleLayoutNode nodeA = ((CircleLayoutLink)objLinkA).getOtherEnd(mPivotNode);
        CircleLayoutNode nodeB = ((CircleLayoutLink)objLinkB).getOtherEnd(mPivotNode);
        return mNodeComparer.compare(nodeA, nodeB);        
    }
}
