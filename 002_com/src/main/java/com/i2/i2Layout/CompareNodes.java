/*
 * Orders layout nodes by their ends' first sort key, then second sort key, then ID, each with
 * compareTo, so only nodes matching on all three compare equal.
 */
package com.i2.i2Layout;

import java.util.Comparator;

class CompareNodes implements Comparator{

    public int compare(Object objNodeA, Object objNodeB){

        i2NL_End endA = ((CircleLayoutNode)objNodeA).getNLEnd();
        i2NL_End endB = ((CircleLayoutNode)objNodeB).getNLEnd();

        int result = endA.getSortKey1().compareTo(endB.getSortKey1());
        if (result == 0){
            result = endA.getSortKey2().compareTo(endB.getSortKey2());
            if (result == 0){
                result = endA.getID().compareTo(endB.getID());
            }
        }
        return result;
    }
}
