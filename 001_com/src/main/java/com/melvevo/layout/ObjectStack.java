package com.melvevo.layout;

/**
 * This class implements a LIFO stack.  It will automatically
   grow when the user tries to push a new Object onto a full stack.
 */
class ObjectStack
{
    /**
     * Capacity grows in steps of 100, so growth is linear rather than doubling.
     */
    private int growth = 100, limit = growth, size = 0;
    private Object[] members = new Object[limit];

    protected int
    size()
    {
        return size;
    }

    /**
     * Add an object to the top of the stack, growing it if it is full.
     */
    protected void
    push(Object newbie)
    {
        if (size == limit) {
            limit += growth;
            Object[] bigger = new Object[limit];

            // members.length equals the old limit here, so the whole old array is copied.
            for (int m = 0; m < members.length; m++) {
                bigger[m] = members[m];
            }
            members = bigger;
        }
        members[size++] = newbie;
    }
    
    /**
     * Remove and return the top-most element on the stack, or null if it is empty.
     */
    protected Object
    pop()
    {
        if (size > 0) {
            Object top = members[--size];
            
            // Clears the vacated slot so the stack no longer holds a reference to the popped
            // object.
            members[size] = null;
            return top;
        }
        else {
            // An empty stack returns null, which cannot be told apart from a pushed null.
            return null;
        }
    }
}
