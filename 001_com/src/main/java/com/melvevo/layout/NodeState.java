/*
 * Holds per-node integer counters and one VectorPair reference, each behind a plain setter and
 * getter with no checks or other logic. Every int starts at 0 and the reference starts at null, so
 * reads made before any assignment see those values.
 */
package com.melvevo.layout;

/**
 * Per-node bookkeeping: depth, owner, count, order, weight and a mark.
 */
class NodeState
{
    private int       depth = 0;
    /**
     * getOwner returns null until setOwner has been called.
     */
    private VectorPair owner = null;
    private int       count = 0;
    private int       order = 0;
    private int       weight = 0;
    private int       mark = 0;

    protected void setDepth(int n)
    {
        depth = n;
    }
    
    protected int getDepth()
    {
        return depth;
    }

    protected void setOwner(VectorPair pair)
    {
        owner = pair;
    }
    
    protected VectorPair getOwner()
    {
        return owner;
    }

    protected void setCount(int n)
    {
        count = n;
    }
    
    protected int getCount()
    {
        return count;
    }

    protected void setOrder(int n)
    {
        order = n;
    }
    
    protected int getOrder()
    {
        return order;
    }

    protected void setWeight(int n)
    {
        weight = n;
    }
    
    protected int getWeight()
    {
        return weight;
    }

    protected void setMark(int n)
    {
        mark = n;
    }
    
    protected int getMark()
    {
        return mark;
    }
}
