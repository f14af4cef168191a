/*
 * Implements a last-in, first-out stack of objects over an array that grows in chunks of 100
 * slots; Pop returns null on an empty stack rather than throwing.
 */
package com.i2.i2Layout;

class CStack {
    private int mStackChunk;
    private int mStackSize;
    private Object[] mStackArray;
    private int mStackCount;

    protected CStack() {
        // initialize
        mStackChunk = 100;
        mStackSize = mStackChunk;
        mStackArray = new Object[mStackSize];
        mStackCount = 0;
    }

    protected int getCount() {
        return mStackCount;
    }

    protected void Push(Object vNewValue) {

        Object[] newArray;

        // When the array is full, capacity grows by one chunk, e.g. from 100 to 200 slots, and the
        // existing entries are copied over.
        if (mStackCount == mStackSize) {
            // enlarge array
            mStackSize = mStackSize + mStackChunk;
            newArray = new Object[mStackSize];
            for (int i = 0; i < mStackArray.length; i++) {
                newArray[i] = mStackArray[i];
            }
            mStackArray = newArray;
        }

        mStackArray[mStackCount++] = vNewValue;

    }

    protected Object Pop() {
        Object oRet;
        if (mStackCount > 0) {
            oRet = mStackArray[--mStackCount];
            // Clearing the vacated slot drops the stack's reference to the popped object.
            mStackArray[mStackCount] = null;
            return oRet;
        } else {
            return null;
        }
    }

}
