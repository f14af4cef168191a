/*
 * Holds two CList lists; setNodes replaces mNodes outright, while mArtics is only changed through
 * the reference getArtics returns.
 */
package com.i2.i2Layout;

class CGroup {
    private final CList mArtics = new CList(); // CNode
    private CList mNodes = new CList(); // CNode

    protected void setNodes(CList nodes) {
        mNodes = nodes;
    }

    protected CList getNodes() {
        return mNodes;
    }

    protected CList getArtics() {
        return mArtics;
    }
}
