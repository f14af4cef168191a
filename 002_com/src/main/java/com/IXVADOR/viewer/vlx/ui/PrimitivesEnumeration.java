/*
 * Walks a linked chain of primitives, starting at an item's first primitive and following
 * getNextPrimitive until it reaches null.
 */
package com.IXVADOR.viewer.vlx.ui;

import java.util.Enumeration;

/**
 * Enumerate primitives belonging to a specified ChartDrawingItem
 */
public class PrimitivesEnumeration implements Enumeration 
{
    private ChartDrawingPrimitive mNextPrimitive = null;
    
    protected PrimitivesEnumeration(ChartDrawingItem item) 
    {
        mNextPrimitive = item.getFirstPrimitive();
    }

    public boolean hasMoreElements() 
    {
        return mNextPrimitive != null;
    }

    public Object nextElement() 
    {
        // hasMoreElements must be true before this call, because advancing dereferences the
        // current primitive.
        ChartDrawingPrimitive returnPrim = mNextPrimitive;
        moveToNextPrimitive();
        return returnPrim;
    }

    private void moveToNextPrimitive() 
    {
        mNextPrimitive = mNextPrimitive.getNextPrimitive();
    }
}
