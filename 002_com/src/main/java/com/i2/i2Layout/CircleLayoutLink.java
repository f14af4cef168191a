/*
 * An undirected link; getOtherEnd matches by identity and returns null when the given node is
 * neither end.
 */
package com.i2.i2Layout;

class CircleLayoutLink {
    private final CircleLayoutNode mEnd1;
    private final CircleLayoutNode mEnd2;

    protected CircleLayoutLink(CircleLayoutNode end1, CircleLayoutNode end2){
        mEnd1 = end1;
        mEnd2 = end2;
    }

    protected CircleLayoutNode getOtherEnd(CircleLayoutNode end){
        if (end== mEnd1) return mEnd2;
        if (end== mEnd2) return mEnd1;
        return null;
    }
}
